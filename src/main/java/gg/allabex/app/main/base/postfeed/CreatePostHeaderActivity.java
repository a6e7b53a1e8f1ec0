package gg.allabex.app.main.base.postfeed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;

import java.io.IOException;
import java.util.Collections;

/**
 * Writes a post on the feed of the core object given as the int extra "coreId".
 */
public class CreatePostHeaderActivity extends BaseActivity {

    EditText et_post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int coreId = getIntent().getIntExtra("coreId", -1);
        LinearLayout ll_root = new LinearLayout(this);
        ll_root.setOrientation(LinearLayout.VERTICAL);
        int padding = MyMiscUtil.dpToPx(this, 16);
        ll_root.setPadding(padding, padding, padding, padding);
        et_post = new EditText(this);
        et_post.setHint("Write a post");
        Button b_post = new Button(this);
        b_post.setText("Post");
        b_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(coreId);
            }
        });
        ll_root.addView(et_post);
        ll_root.addView(b_post);
        setContentView(ll_root);
    }

    void post(int coreId) {
        MyRequest.post("/core-objects/" + coreId + "/posts", Collections.singletonMap("text", et_post.getText().toString()), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to post.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                MyLog.quickToast("Posted");
                finish();
            }
        });
    }
}
