package gg.allabex.app.main.base.base;

import android.graphics.drawable.Drawable;

/**
 * A fragment shown as a tab with this icon.
 */
public interface IconFragment {

    Drawable getIcon();
}
