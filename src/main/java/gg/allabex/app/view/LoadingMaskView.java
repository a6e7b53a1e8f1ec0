/*
 * Overlay view holding one spinner created in code; callers switch it with loading and can
 * recolour and place the spinner.
 */
package gg.allabex.app.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Covers what lies under it with a spinner while loading; hidden otherwise.
 */
public class LoadingMaskView extends RelativeLayout {

    public static final int KEY_POSITION_CENTER = 0;

    ProgressBar progressBar;

    public LoadingMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        setLoadingPosition(KEY_POSITION_CENTER);
        // Starts hidden, so it shows only once loading(true) is called.
        setVisibility(GONE);
    }

    public void loading(boolean loading) {
        setVisibility(loading ? VISIBLE : GONE);
    }

    public void updateProgressBarColor(int color) {
        // mutate gives this bar its own drawable, so the colour does not spread to other bars
        // sharing it.
        progressBar.getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setLoadingPosition(int position) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the centre position adds a rule; any other value leaves the spinner at the top-left
        // corner.
        if (position == KEY_POSITION_CENTER) {
            layoutParams.addRule(CENTER_IN_PARENT);
        }
        progressBar.setLayoutParams(layoutParams);
    }
}
