/*
 * Adds an icon to AdvancedFeedFragment: getIcon, required by IconFragment, loads the white face
 * drawable through the application context, and the inherited feed behavior is left unchanged.
 */
package gg.allabex.app.main.base.advancedfeed;

import android.graphics.drawable.Drawable;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.base.IconFragment;

public class AdvancedFeedIconFragment extends AdvancedFeedFragment implements IconFragment {

    @Override
    public Drawable getIcon() {
        return BaseApplication.getAppContext().getResources().getDrawable(R.drawable.ic_face_white_24dp);
    }
}
