package gg.allabex.app.model;

import android.location.Location;

import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.Event;
import gg.allabex.app.core.core.User;
import gg.allabex.app.main.base.feed.feeditem.FeedItemModel;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.util.HashMap;
import java.util.Map;

public class CoreObjectModel {

    /**
     * The model class of a core type: User, Event, or CoreObject for the others.
     */
    public static Class<? extends CoreObject> getClassForCoreType(String coreType) {
        if ("USER".equals(coreType)) {
            return User.class;
        }
        return "EVENT".equals(coreType) ? Event.class : CoreObject.class;
    }

    /**
     * Parses a core object as the class of its core type.
     */
    public static CoreObject parseCoreObject(String jsonString) {
        CoreObject coreObject = (CoreObject) MyJSONParse.syncParse(jsonString, CoreObject.class);
        return (CoreObject) MyJSONParse.syncParse(jsonString, getClassForCoreType(coreObject.getCoreType()));
    }

    /**
     * Asks the server for the core object as the signed-in user sees it.
     */
    public static void retrieveCoreObject(int coreId, MyRequestCallback callback) {
        MyRequest.get("/core-objects/" + coreId, callback);
    }

    /**
     * A feed holding the core object as one entry: its name, type and picture, opening nothing.
     */
    public static FeedObject getCoreObjectToFeed(CoreObject coreObject) {
        Map<String, Object> configValues = new HashMap<>();
        for (String key : new String[] {"bg_color", "text_color", "bg_img", "header_img", "link", "supporting_text"}) {
            configValues.put(key, "");
        }
        configValues.put("title", ProfileModel.getDisplayName(coreObject));
        configValues.put("subtitle", coreObject.getCoreType());
        configValues.put("icon_img", ProfileModel.getAvatar(coreObject));
        FeedItem feedItem = new FeedItem();
        feedItem.setType(FeedItemModel.TYPE_BASIC);
        feedItem.setConfigValues(configValues);
        FeedObject feedObject = new FeedObject();
        feedObject.getItems().add(feedItem);
        return feedObject;
    }

    /**
     * The user's "pulse_data" detail as PulseData, or null when it has none.
     */
    public static PulseData getPulseData(User user) {
        if (user.getCoreOtherDetails() == null || user.getCoreOtherDetails().get("pulse_data") == null) {
            return null;
        }
        return (PulseData) MyJSONParse.syncParse(MyJSONWrite.writeAsString(user.getCoreOtherDetails().get("pulse_data")), PulseData.class);
    }

    /**
     * The user's "address" detail (latitude, longitude) as a Location of provider "address", or
     * fallback when the user has none.
     */
    public static Location getAddressAsLocation(User user, Location fallback) {
        if (user.getCoreOtherDetails() == null || !(user.getCoreOtherDetails().get("address") instanceof Map)) {
            return fallback;
        }
        Map<?, ?> address = (Map<?, ?>) user.getCoreOtherDetails().get("address");
        Location location = new Location("address");
        location.setLatitude(((Number) address.get("latitude")).doubleValue());
        location.setLongitude(((Number) address.get("longitude")).doubleValue());
        return location;
    }
}
