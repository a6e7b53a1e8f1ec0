/*
 * Jackson reads the JSON "type" field to pick the class. A value of 7 (TYPE_CLIENT_CUSTOM) yields
 * a ClientCustomFeedItem, and any other value yields a plain FeedItem through defaultImpl. Because
 * visible is true, the same field is also stored in type for both classes.
 */
package gg.allabex.app.main.base.feed.object;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import gg.allabex.app.main.base.feed.feeditem.FeedItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One feed entry. Its type (FeedItemModel.TYPE_*) picks the view; its config values fill it.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = FeedItem.class)
@JsonSubTypes(@JsonSubTypes.Type(value = ClientCustomFeedItem.class, name = "" + FeedItemModel.TYPE_CLIENT_CUSTOM))
public class FeedItem {

    private int type;
    /**
     * Values are untyped Objects, so each view casts what it reads, such as "img" and "title" to
     * String.
     */
    private Map<String, Object> configValues = new HashMap<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, Object> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, Object> configValues) {
        this.configValues = configValues;
    }
}
