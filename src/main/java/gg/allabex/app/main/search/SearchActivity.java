package gg.allabex.app.main.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.FeedObject;

/**
 * Searches the community: the server's results for the typed query are shown as a feed.
 */
public class SearchActivity extends BaseActivity {

    EditText et_query;
    FeedObjectView fov_results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ll_root = new LinearLayout(this);
        ll_root.setOrientation(LinearLayout.VERTICAL);
        et_query = new EditText(this);
        et_query.setHint("Search");
        et_query.setSingleLine(true);
        et_query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(et_query.getText().toString());
                return true;
            }
        });
        fov_results = new FeedObjectView(this, null);
        ll_root.addView(et_query);
        ll_root.addView(fov_results, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(ll_root);
    }

    void search(String query) {
        FeedObject feedObject = new FeedObject();
        feedObject.setSource("/search?q=" + Uri.encode(query));
        fov_results.initWithFeedObject(feedObject, this);
    }

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
