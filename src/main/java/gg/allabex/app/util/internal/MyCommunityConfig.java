package gg.allabex.app.util.internal;

import android.graphics.Color;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Community;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored community's config values, kept in memory. The R.string keys name the config keys.
 */
public class MyCommunityConfig {

    private static Map<String, String> configValues = new HashMap<>();

    /**
     * Reloads the config values from the stored community; empty when none is stored.
     */
    public static void forceRefreshCommunity() {
        Community community = MyMemory.getCommunity();
        if (community == null || community.getConfigValues() == null) {
            configValues = new HashMap<>();
        } else {
            configValues = community.getConfigValues();
        }
    }

    public static Map<String, String> getConfigValues() {
        return configValues;
    }

    /**
     * Returns null when the community has no value for the key.
     */
    public static String getString(int stringRes) {
        return configValues.get(BaseApplication.getAppContext().getString(stringRes));
    }

    public static int getColor(int stringRes) {
        return Color.parseColor(getString(stringRes));
    }

    /**
     * A colour value ("#RRGGBB") gives its colour int, any other value its number; -2 when unset.
     */
    public static int getInt(int stringRes) {
        String value = getString(stringRes);
        if (value == null) {
            return -2;
        }
        return value.startsWith("#") ? Color.parseColor(value) : Integer.parseInt(value);
    }
}
