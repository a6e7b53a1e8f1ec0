/*
 * Static helpers for colours, pixel sizes, drawables, views, text and reverse geocoding. Most of
 * them use the application context from BaseApplication. The only state is a Geocoder created on
 * first use and reused after that.
 */
package gg.allabex.app.util.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gg.allabex.app.base.BaseApplication;

import java.util.List;
import java.util.Locale;

public class MyMiscUtil {

    private static Geocoder geocoder;

    /**
     * alphaPercent runs from 0 (transparent) to 100 (opaque).
     */
    public static int getColorWithAlpha(String color, int alphaPercent) {
        // Scales the percentage to 0..255 with rounding: 50 gives 127.5, rounded to 128 (0x80).
        // Values outside 0..100 are not clamped.
        int alpha = Math.round(alphaPercent * 255 / 100f);
        // The colour's own alpha is masked off and replaced, so "#FF0000" at 50 becomes
        // 0x80FF0000.
        return (Color.parseColor(color) & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * The same colour as "#AARRGGBB" text.
     */
    public static String getColorStringWithAlpha(String color, int alphaPercent) {
        // %08X prints all eight hex digits even for a negative int, giving "#80FF0000" for the
        // example above.
        return String.format("#%08X", getColorWithAlpha(color, alphaPercent));
    }

    public static int dpToPx(Context context, float dp) {
        // With density 2.0, 4dp becomes 8px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight() {
        Context context = BaseApplication.getAppContext();
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status bar dimension by name; returns 0 when the platform has
        // none.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Tints the given drawable itself and returns it.
     */
    public static Drawable getDrawableWithTint(Drawable drawable, int color) {
        // mutate keeps the tint from spreading to other drawables loaded from the same resource,
        // but the drawable passed in is itself changed.
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable getColoredResource(int drawableRes, int color) {
        return getDrawableWithTint(BaseApplication.getAppContext().getResources().getDrawable(drawableRes), color);
    }

    public static Drawable getColoredResource(int drawableRes, String color) {
        return getColoredResource(drawableRes, Color.parseColor(color));
    }

    /**
     * Draws the theme's touch feedback over the view, keeping its background.
     */
    public static void applyRippleEffect(View view) {
        TypedValue typedValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        // Resolves the theme's selectableItemBackground attribute to a drawable resource and loads
        // it with the same theme.
        view.setForeground(view.getContext().getResources().getDrawable(typedValue.resourceId, view.getContext().getTheme()));
    }

    public static boolean isValidColor(String color) {
        if (color == null) {
            return false;
        }
        try {
            // parseColor throws for unknown names or malformed hex, which this turns into false.
            Color.parseColor(color);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static Drawable getCircleWithColor(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    public static Drawable getRoundedRectangleWithColor(int color) {
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setCornerRadius(dpToPx(BaseApplication.getAppContext(), 4));
        rectangle.setColor(color);
        return rectangle;
    }

    /**
     * The toolbar's title view, or null before the toolbar has a title.
     */
    public static TextView getActionBarTextView(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first TextView among the toolbar's direct children is taken.
            if (toolbar.getChildAt(i) instanceof TextView) {
                return (TextView) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    public static String trimDoubleQuotes(String text) {
        // Removes at most one quote at each end, so text wrapped in two quotes on each side keeps
        // one on each side.
        return text.replaceAll("^\"|\"$", "");
    }

    public static void recursivelyDisableChildrenClickable(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Only descendants are changed and the group keeps its own clickable state, so
            // non-clickable children leave touches to it.
            child.setClickable(false);
            if (child instanceof ViewGroup) {
                recursivelyDisableChildrenClickable((ViewGroup) child);
            }
        }
    }

    /**
     * True for whole numbers, negative ones included; false for null.
     */
    public static boolean isNumeric(String text) {
        // The whole text must match: "+5", "1.0" and "" give false, while digits too long for an
        // int still give true.
        return text != null && text.matches("-?\\d+");
    }

    /**
     * The app is in the foreground while one of its activities is resumed.
     */
    public static boolean isAppInForeground() {
        return BaseApplication.getCurrentActivity() != null;
    }

    /**
     * The first address line Android's Geocoder gives, or the coordinates when it gives none.
     */
    public static String getAddress(double latitude, double longitude) {
        if (geocoder == null) {
            geocoder = new Geocoder(BaseApplication.getAppContext());
        }
        try {
            // At most one result is asked for. The call can throw, for example when the geocoding
            // service cannot be reached; any exception is logged and the coordinates are returned
            // instead.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            MyLog.quickLog("getAddress failed with exception: " + e.toString());
        }
        // Locale.US keeps the decimal point a dot on every device: 1.23456 and -7.5 give "1.2346,
        // -7.5000".
        return String.format(Locale.US, "%.4f, %.4f", latitude, longitude);
    }
}
