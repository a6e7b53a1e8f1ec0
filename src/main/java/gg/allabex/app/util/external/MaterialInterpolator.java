package gg.allabex.app.util.external;

import android.view.animation.Interpolator;

/**
 * Starts fast and settles slowly (cubic ease-out).
 */
public class MaterialInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input) * (1f - input);
    }
}
