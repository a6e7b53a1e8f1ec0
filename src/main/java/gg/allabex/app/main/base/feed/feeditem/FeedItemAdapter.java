/*
 * Supplies a RecyclerView with one row per FeedItem, plus a trailing load-more row whenever
 * loadMoreEnabled is true. Every row uses the same container layout. onBindViewHolder fills the
 * container's RelativeLayout in one of two ways: it updates the child view already there, or it
 * replaces that child with a fresh view from FeedItemModel.getFeedItemView. It then sets padding,
 * click handling and an appear animation. getItemCount and getItemViewType both treat the last
 * position as the load-more row when it is enabled, so feedItems indices only cover the positions
 * before it.
 */
package gg.allabex.app.main.base.feed.feeditem;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.feeditem.view.FeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.ImageFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.PostHeaderFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.SectionHeaderFeedItemView;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.util.external.MaterialInterpolator;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.ArrayList;

public class FeedItemAdapter extends UltimateViewAdapter {

    /**
     * Holds the list reference passed to the constructor or setFeedItems, so later changes to that
     * list are what the adapter reads.
     */
    ArrayList<FeedItem> feedItems = new ArrayList<>();
    /**
     * When true, one extra row is counted after the feed items. It shows the feed object view's
     * load-more view and reports view type -1.
     */
    public Boolean loadMoreEnabled = false;
    /**
     * Cleared by stopAssigningAnimations, and nothing here sets it back. After that, bound rows
     * get no appear animation.
     */
    Boolean assignAnimations = true;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 qualify on the first bind.
     */
    private int lastPosition = -1;
    // The first position animated in the current layout pass, or -1 between passes.
    private int firstPositionInPass = -1;
    FeedObjectView feedObjectView;
    BaseActivity hostingActivity;

    public FeedItemAdapter(ArrayList<FeedItem> feedItems, FeedObjectView feedObjectView, BaseActivity hostingActivity) {
        this.setFeedItems(feedItems);
        this.setFeedObjectView(feedObjectView);
        this.setHostingActivity(hostingActivity);
    }

    public ArrayList<FeedItem> getFeedItems() {
        return feedItems;
    }

    public void setFeedItems(ArrayList<FeedItem> feedItems) {
        this.feedItems = feedItems;
    }

    public FeedObjectView getFeedObjectView() {
        return feedObjectView;
    }

    public void setFeedObjectView(FeedObjectView feedObjectView) {
        this.feedObjectView = feedObjectView;
    }

    public BaseActivity getHostingActivity() {
        return hostingActivity;
    }

    public void setHostingActivity(BaseActivity hostingActivity) {
        this.hostingActivity = hostingActivity;
    }


    @Override
    public FeedItemContainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both onCreateViewHolder overloads inflate the same empty container and ignore the view
        // type, because the content is chosen at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.misc_feed_item_container_view, parent, false);
        return new FeedItemContainerViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // if load more
        if (loadMoreEnabled && position == getItemCount()-1) {
            // Example: 3 items with load more enabled gives a count of 4, and position 3 returns
            // -1 instead of indexing feedItems, which would go out of range.
            return -1;
        }
        else return (feedItems.get(position).getType());
    }

    @Override
    public FeedItemContainerViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.misc_feed_item_container_view, parent, false);
        return new FeedItemContainerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedItemContainerViewHolder feedItemHolder = (FeedItemContainerViewHolder) holder;

        // if load more
        if (loadMoreEnabled && position == getItemCount()-1) {
            // A recycled holder may still carry a feed item view, so it is cleared before the
            // load-more view is added.
            feedItemHolder.rl_root.removeAllViews();
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            feedItemHolder.rl_root.addView(feedObjectView.getLoadMoreView(), relLayoutParams);
            return;
        }

        final FeedItem feedItem = feedItems.get(position);

        // determine if we should just re-bind data from existing view instead of adding new view from scratch
        Boolean addNewView = true;
        // Reuse is only considered when the container already has a child, which is expected to be
        // a FeedItemView.
        if (feedItemHolder.rl_root.getChildCount() != 0) {
            FeedItemView existingView = (FeedItemView) feedItemHolder.rl_root.getChildAt(0);
            // Only post-header and image views support update(). Other views of a matching type
            // leave addNewView true and are rebuilt.
            if (existingView.getFeedItem().getType() == feedItem.getType()) {
                // binding new data to existing view
                if (existingView instanceof PostHeaderFeedItemView) {
                    ((PostHeaderFeedItemView) existingView).update(feedItem);
                    addNewView = false;
                }
                if (existingView instanceof ImageFeedItemView) {
                    ((ImageFeedItemView) existingView).update(feedItem);
                    addNewView = false;
                }
            }
        }

        if (addNewView) {
            // remove old view and add new one
            feedItemHolder.rl_root.removeAllViews();
            FeedItemView feedItemView = FeedItemModel.getFeedItemView(hostingActivity, feedItem, feedObjectView);
            feedItemHolder.rl_root.addView(feedItemView);
        }

        // if we want to disable click events on the individual feed items and leave it only on the container item, disable click on children
        if (feedObjectView.getOnFeedItemClickListener() != null) {
            // With a feed-level listener, the children stop taking clicks, so a tap falls through
            // to rl_root and reports the whole item.
            MyMiscUtil.recursivelyDisableChildrenClickable(feedItemHolder.rl_root);
            feedItemHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the item bound at this position. A later rebind installs a new
                    // listener for the new item.
                    feedObjectView.getOnFeedItemClickListener().onFeedItemClick(feedItem);
                }
            });
        }

        // add 4dp top padding only for the first item in list
        if (position == 0) feedItemHolder.rl_root.setPadding(0, MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 4), 0, 0);
        else feedItemHolder.rl_root.setPadding(0, 0, 0, 0);

        // if first item of section (type 5, section header) has footer (type 6) before it which ends the previous section, adjust padding to look good, rather than be too cramped
        if (getItemViewType(position) == FeedItemModel.TYPE_SECTION_HEADER && position != 0) {
            // The position != 0 guard keeps position-1 in range. Example: a header at 7 after a
            // footer at 6 casts the child to SectionHeaderFeedItemView and adjusts its padding.
            if (getItemViewType(position-1) == FeedItemModel.TYPE_SECTION_FOOTER) {
                ((SectionHeaderFeedItemView) feedItemHolder.rl_root.getChildAt(0)).adjustPaddingIfFollowsSectionFooter();
            }
        }

        if (assignAnimations) setAnimation(feedItemHolder.rl_root, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getAdapterItemCount() {
        // This is the full count, so it includes the load-more row when that row is enabled.
        return getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }


    public void myEnableLoadMore() {
    }

    public void myDisableLoadMore() {

    }


    @Override
    public int getItemCount() {
        int size = feedItems.size();

        // Example: 10 items with load more enabled gives 11, with the load-more row at position
        // 10.
        if (loadMoreEnabled) size++;

        return size;
    }

    public void stopAssigningAnimations() {
        this.assignAnimations = false;
    }

    /**
     * Only positions past the highest one animated so far get the animation, so scrolling back
     * never replays it. Rows bound in the same layout pass appear one after another, 100 ms apart,
     * so a row that scrolls in later appears right away.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // Example: the first pass binds rows 0 to 4, which animate with offsets of 0, 100, 200,
        // 300 and 400 ms. Scrolling back to row 2 does nothing, because 2 is not above
        // lastPosition 4.
        if (position > lastPosition) {
            if (firstPositionInPass == -1) {
                firstPositionInPass = position;
                // The posted reset runs on the main thread only after the current message, which
                // holds the binds of this layout pass, has finished. A row bound later therefore
                // starts a new pass.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        firstPositionInPass = -1;
                    }
                });
            }
            Animation animation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.anim_list_appear);
            // The offset grows with the distance from the first row of the pass. Example: first 5,
            // position 7, so 200 ms.
            animation.setStartOffset((position - firstPositionInPass) * 100);
            animation.setInterpolator(new MaterialInterpolator());
            viewToAnimate.startAnimation(animation);

            // Only raised, never lowered, so each position animates at most once per adapter.
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((FeedItemContainerViewHolder)holder).rl_root.clearAnimation();
    }


    /**
     * Wraps the shared container; rl_root is bound by Butter Knife in the constructor and holds at
     * most one feed item view at a time.
     */
    public static class FeedItemContainerViewHolder extends UltimateRecyclerviewViewHolder {
        @InjectView(R.id.rl_root)
        RelativeLayout rl_root;

        public FeedItemContainerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
