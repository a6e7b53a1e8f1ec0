package gg.allabex.app.model;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.util.internal.MyCommunityConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the current community's config. Keys are dotted, such as
 * "core.cosmetic.module.feed.nav_drawer.number.sequence".
 */
public class CurrentCommunityModel {

    public static String getConfigKey(int stringRes) {
        return BaseApplication.getAppContext().getString(stringRes);
    }

    public static String getConfigValue(int stringRes) {
        return MyCommunityConfig.getString(stringRes);
    }

    public static int getConfigValueAsColor(int stringRes) {
        return MyCommunityConfig.getColor(stringRes);
    }

    /**
     * Every value under prefix, keyed by the rest of its key after the prefix and its dot.
     */
    public static HashMap<String, String> getConfigValuesPrefixedByKey(String prefix) {
        return getConfigValuesPrefixedByKey(prefix, new HashMap<String, String>(), false);
    }

    /**
     * Fills and returns the given map. With firstPartOnly, the keys are cut at their next dot, so
     * "core.cosmetic.module" gives one key per module id.
     */
    public static HashMap<String, String> getConfigValuesPrefixedByKey(String prefix, HashMap<String, String> hashMap, boolean firstPartOnly) {
        String keyStart = prefix + ".";
        for (Map.Entry<String, String> entry : MyCommunityConfig.getConfigValues().entrySet()) {
            if (entry.getKey().startsWith(keyStart)) {
                String key = entry.getKey().substring(keyStart.length());
                if (firstPartOnly && key.contains(".")) {
                    key = key.substring(0, key.indexOf('.'));
                }
                hashMap.put(key, entry.getValue());
            }
        }
        return hashMap;
    }
}
