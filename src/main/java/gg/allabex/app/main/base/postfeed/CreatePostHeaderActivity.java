/*
 * Lets the user type a post and sends it as a single "text" field to /core-objects/<coreId>/posts.
 * On success it toasts and closes. On failure it toasts and stays open with the text intact.
 */
package gg.allabex.app.main.base.postfeed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;

import java.io.IOException;
import java.util.Collections;

/**
 * Writes a post on the feed of the core object given as the int extra "coreId".
 */
public class CreatePostHeaderActivity extends BaseActivity {

    @InjectView(R.id.et_post)
    EditText et_post;
    @InjectView(R.id.bt_post)
    Button bt_post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read once and captured by the click listener, which is why it is final. It is -1
        // when the extra is absent.
        final int coreId = getIntent().getIntExtra("coreId", -1);
        setContentView(R.layout.activity_create_post_header);
        // Binding must come after setContentView, or et_post and bt_post stay null.
        ButterKnife.inject(this);
        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(coreId);
            }
        });
    }

    void post(int coreId) {
        // The text is sent exactly as typed, with no empty-text check.
        MyRequest.post("/core-objects/" + coreId + "/posts", Collections.singletonMap("text", et_post.getText().toString()), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to post.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                MyLog.quickToast("Posted");
                // Only a successful post finishes the activity.
                finish();
            }
        });
    }
}
