/*
 * Builds one rounded, all-caps TextView that fills the width with 12dp margin and padding, and
 * paints it from PulseModel's answer about the current user. redraw is the only place text and
 * colours are set. The constructor calls it once, and window focus changes call it again. Clicks
 * are not handled here; setOnPulseClickListener passes the listener straight to the inner text.
 */
package gg.allabex.app.main.base.pulse;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gg.allabex.app.R;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

/**
 * The pulse button: "Start pulsing" on the primary colour, or "Pulsing" on the accent colour
 * while the current user pulses. It is redrawn when its window gains or loses focus, so it shows
 * the current state when its screen is shown again.
 */
public class PulseButtonView extends RelativeLayout {

    TextView tv_pulse;
    Fragment hostingFragment;

    public PulseButtonView(Context context) {
        // Delegates with null attributes, so the view can be created in code as well as inflated.
        this(context, null);
    }

    public PulseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_pulse = new TextView(context);
        tv_pulse.setGravity(Gravity.CENTER);
        tv_pulse.setAllCaps(true);
        tv_pulse.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));
        int padding = MyMiscUtil.dpToPx(context, 12);
        tv_pulse.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The same 12dp value serves as both the inner padding and the outer margin.
        layoutParams.setMargins(padding, padding, padding, padding);
        addView(tv_pulse, layoutParams);
        redraw();
    }

    public void redraw() {
        // The state is read from PulseModel on every call rather than kept here, so each redraw
        // reflects any change since the last one.
        boolean pulsing = PulseModel.isCurrentUserPulsing();
        tv_pulse.setText(pulsing ? "Pulsing" : "Start pulsing");
        // Background and text colours are chosen in pairs: accent with on-accent while pulsing,
        // primary with on-primary otherwise.
        tv_pulse.setBackground(MyMiscUtil.getRoundedRectangleWithColor(MyCommunityConfig.getColor(pulsing
                ? R.string.core_cosmetic_palette_color_accent : R.string.core_cosmetic_palette_color_primary)));
        tv_pulse.setTextColor(MyCommunityConfig.getColor(pulsing
                ? R.string.core_cosmetic_palette_color_on_accent : R.string.core_cosmetic_palette_color_on_primary));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on gaining and on losing focus alike. The button is repainted, for example, when
        // another activity opens over it and again when that activity closes.
        redraw();
    }

    public void setOnPulseClickListener(OnClickListener onClickListener) {
        tv_pulse.setOnClickListener(onClickListener);
    }

    public void setHostingFragment(Fragment hostingFragment) {
        this.hostingFragment = hostingFragment;
    }
}
