/*
 * Fetches badges for a list of types and broadcasts them on the default EventBus instead of
 * returning them, so listeners of KEY_EVENT_RECEIVE_UPDATED_BADGES get the result. getAllTypes
 * builds a new list on each call, holding only the module type.
 */
package gg.allabex.app.model;

import android.text.TextUtils;

import gg.allabex.app.main.home.navigationdrawer.badge.Badge;
import gg.allabex.app.main.home.navigationdrawer.badge.ModuleBadge;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class BadgeModel {

    public static final String TYPE_MODULE = "module";

    public static ArrayList<String> getAllTypes() {
        return new ArrayList<>(Arrays.asList(TYPE_MODULE));
    }

    /**
     * Asks the server for the current badges of the given types and posts them as
     * KEY_EVENT_RECEIVE_UPDATED_BADGES with an ArrayList of Badge.
     */
    public static void requestAndPropogateUpdatedBadges(ArrayList<String> types) {
        // Types are joined by commas: a list holding only "module" asks for /badges?types=module.
        MyRequest.get("/badges?types=" + TextUtils.join(",", types), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                // A failure is only logged; no event is posted, so listeners get nothing.
                MyLog.quickLog("Badges not updated: " + e.toString());
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                // The whole answer is read as ModuleBadge objects, whatever types were asked for.
                ModuleBadge[] moduleBadges = (ModuleBadge[]) MyJSONParse.syncParse(jsonString, ModuleBadge[].class);
                EventBus.getDefault().post(new MyEvent(MyEvent.KEY_EVENT_RECEIVE_UPDATED_BADGES, new ArrayList<Badge>(Arrays.asList(moduleBadges))));
            }
        });
    }
}
