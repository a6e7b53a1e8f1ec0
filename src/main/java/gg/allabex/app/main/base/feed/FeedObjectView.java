/*
 * Displays a FeedObject's items in a RecyclerView that the constructor builds, and fetches pages
 * from the feed's source through MyRequest. initWithFeedObject must run before refreshFeed, a
 * load-more tap or any load, because those read feedObject and feedItemAdapter. Each load goes
 * through _load, whose callback parses the reply into a FeedObject and passes its items to
 * _showItems. Offset zero replaces the adapter, and any other offset appends to the adapter's
 * list. The adapter receives this view and the host activity, and getLoadMoreView supplies the
 * single reusable row for fetching more.
 */
package gg.allabex.app.main.base.feed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.feeditem.FeedItemAdapter;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a feed's items in a list. A feed with a source is loaded from the server, and its
 * load-more row fetches the next items.
 */
public class FeedObjectView extends FrameLayout {

    public interface OnFeedItemClickListener {
        void onFeedItemClick(FeedItem feedItem);
    }

    RecyclerView rv_items;
    TextView tv_load_more;
    FeedObject feedObject;
    BaseActivity hostingActivity;
    Fragment hostingFragment;
    FeedItemAdapter feedItemAdapter;
    /**
     * Stays null unless setOnFeedItemClickListener is called.
     */
    OnFeedItemClickListener onFeedItemClickListener = null;

    public FeedObjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rv_items = new RecyclerView(context);
        rv_items.setLayoutManager(new LinearLayoutManager(context));
        // The list fills the whole frame. A RecyclerView lays out no rows without a layout
        // manager, so it gets a vertical linear one here.
        addView(rv_items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initWithFeedObject(FeedObject feedObject, BaseActivity hostingActivity) {
        this.feedObject = feedObject;
        this.hostingActivity = hostingActivity;
        // The given items are shown at once, before any network reply. A feed without a source
        // still displays, and one with a source has content on screen while it reloads.
        _showItems(feedObject.getItems(), feedObject.isLoadMore(), false);
        refreshFeed();
    }

    /**
     * Loads the feed from its source again, from the first item. A feed without one keeps its items.
     */
    public void refreshFeed() {
        if (feedObject.getSource() != null) {
            _load(0);
        }
    }

    private void _load(final int offset) {
        String source = feedObject.getSource();
        // The offset is added as a query parameter, joined with "&" when the source already has a
        // query string and with "?" otherwise. At offset 20, "/feed?tag=x" becomes
        // "/feed?tag=x&offset=20" and "/feed" becomes "/feed?offset=20".
        MyRequest.get(source + (source.contains("?") ? "&" : "?") + "offset=" + offset, new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load feed.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                FeedObject loaded = (FeedObject) MyJSONParse.syncParse(jsonString, FeedObject.class);
                // Only a load from offset 0 replaces the list; any later page is appended. The
                // loadMore flag of this reply decides whether the load-more row stays.
                _showItems(loaded.getItems(), loaded.isLoadMore(), offset != 0);
            }
        });
    }

    /**
     * A next page is appended to the shown list, which keeps its position; otherwise the items
     * replace it.
     */
    private void _showItems(ArrayList<FeedItem> items, boolean loadMore, boolean append) {
        if (append) {
            // Appending needs an existing adapter, which the first _showItems call from
            // initWithFeedObject creates with append false.
            feedItemAdapter.getFeedItems().addAll(items);
        } else {
            feedItemAdapter = new FeedItemAdapter(items, this, hostingActivity);
            rv_items.setAdapter(feedItemAdapter);
        }
        // This is set on every call, whether the items were replaced or appended.
        // notifyDataSetChanged then rebinds every row, including the load-more row.
        feedItemAdapter.loadMoreEnabled = loadMore;
        feedItemAdapter.notifyDataSetChanged();
    }

    /**
     * The last row while the server holds more items; a tap loads them.
     */
    public View getLoadMoreView() {
        // The row is built once; later calls return the same TextView.
        if (tv_load_more == null) {
            tv_load_more = new TextView(getContext());
            tv_load_more.setText("Load more");
            tv_load_more.setGravity(Gravity.CENTER);
            int padding = MyMiscUtil.dpToPx(getContext(), 16);
            tv_load_more.setPadding(padding, padding, padding, padding);
            tv_load_more.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
            tv_load_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The next offset is the number of items already held. With 20 shown, the
                    // request asks for offset=20, and _load then appends the reply.
                    _load(feedItemAdapter.getFeedItems().size());
                }
            });
        }
        // A view can have only one parent, so the row is detached from its last container before
        // it is handed out again. Adding a view that still has a parent would throw.
        if (tv_load_more.getParent() != null) {
            ((ViewGroup) tv_load_more.getParent()).removeView(tv_load_more);
        }
        return tv_load_more;
    }

    public OnFeedItemClickListener getOnFeedItemClickListener() {
        return onFeedItemClickListener;
    }

    public void setOnFeedItemClickListener(OnFeedItemClickListener onFeedItemClickListener) {
        this.onFeedItemClickListener = onFeedItemClickListener;
    }

    public void setHostingFragment(Fragment hostingFragment) {
        this.hostingFragment = hostingFragment;
    }
}
