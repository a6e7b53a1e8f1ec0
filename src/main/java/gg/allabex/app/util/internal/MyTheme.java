package gg.allabex.app.util.internal;

import android.graphics.Typeface;

import gg.allabex.app.core.Community;

/**
 * Typefaces by key. The community config names a font family for each key under
 * "core.cosmetic.typeface.<key>"; the choice is cached in MyMemory.
 */
public class MyTheme {

    public static final String KEY_CONTENT_TYPEFACE = "content";
    public static final String KEY_CONTENT_TYPEFACE_MEDIUM = "content_medium";
    public static final String KEY_CONTENT_TYPEFACE_BOLD = "content_bold";
    public static final String KEY_CONTENT_TYPEFACE_LIGHT = "content_light";
    public static final String KEY_READABLE_CONTENT_TYPEFACE = "readable_content";
    public static final String KEY_READABLE_CONTENT_TYPEFACE_MEDIUM = "readable_content_medium";
    public static final String KEY_READABLE_CONTENT_TYPEFACE_BOLD = "readable_content_bold";
    public static final String KEY_H1_TYPEFACE = "h1";

    private static final String[] KEYS = {KEY_CONTENT_TYPEFACE, KEY_CONTENT_TYPEFACE_MEDIUM, KEY_CONTENT_TYPEFACE_BOLD,
            KEY_CONTENT_TYPEFACE_LIGHT, KEY_READABLE_CONTENT_TYPEFACE, KEY_READABLE_CONTENT_TYPEFACE_MEDIUM,
            KEY_READABLE_CONTENT_TYPEFACE_BOLD, KEY_H1_TYPEFACE};

    /**
     * Keys ending in "_bold" are bold. With no family cached, the default family is used.
     */
    public static Typeface getTypefaceByKey(String key) {
        String family = MyMemory.getTypeface(key);
        int style = key.endsWith("_bold") ? Typeface.BOLD : Typeface.NORMAL;
        return Typeface.create(family.isEmpty() ? null : family, style);
    }

    /**
     * Caches the stored community's font family for every key ("" when it names none).
     */
    public static void updateCommunityFontsCache() {
        Community community = MyMemory.getCommunity();
        for (String key : KEYS) {
            String family = community == null ? null : community.getConfigValues().get("core.cosmetic.typeface." + key);
            MyMemory.setTypeface(key, family == null ? "" : family);
        }
    }
}
