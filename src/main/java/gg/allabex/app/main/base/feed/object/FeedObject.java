package gg.allabex.app.main.base.feed.object;

import java.util.ArrayList;

/**
 * A feed: its items and whether the server holds more. A feed with a source is (re)loaded from
 * that server path; one without shows only the items it was given.
 */
public class FeedObject {

    private String source;
    private boolean loadMore;
    private ArrayList<FeedItem> items = new ArrayList<>();

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public ArrayList<FeedItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<FeedItem> items) {
        this.items = items;
    }
}
