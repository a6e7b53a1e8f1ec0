package gg.allabex.app.main.base.feed.object;

import java.util.HashMap;
import java.util.Map;

/**
 * An entry the app draws itself: "pulse_button", "current_location" (params latitude and
 * longitude) or "mark_notifications_as_read".
 */
public class ClientCustomFeedItem extends FeedItem {

    private String customType;
    private Map<String, Object> params = new HashMap<>();

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
