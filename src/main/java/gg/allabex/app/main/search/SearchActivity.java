/*
 * Runs a server search for the query typed in the field and shows the results as a feed. Every
 * editor action on the field starts a search, whatever its id. Each search builds a new FeedObject
 * pointing at the search address and hands it to the feed view to load.
 */
package gg.allabex.app.main.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.FeedObject;

/**
 * Searches the community: the server's results for the typed query are shown as a feed.
 */
public class SearchActivity extends BaseActivity {

    @InjectView(R.id.et_query) EditText et_query;
    @InjectView(R.id.fov_results) FeedObjectView fov_results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        et_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(et_query.getText().toString());
                // Returning true consumes the action, so the keyboard's own handling of it does
                // not run.
                return true;
            }
        });
    }

    void search(String query) {
        FeedObject feedObject = new FeedObject();
        // The query is percent-encoded, so "a b&c" becomes q=a%20b%26c and its & stays part of the
        // query.
        feedObject.setSource("/search?q=" + Uri.encode(query));
        fov_results.initWithFeedObject(feedObject, this);
    }

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
