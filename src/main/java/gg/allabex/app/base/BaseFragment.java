package gg.allabex.app.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. Each one is listed in BaseApplication's current fragments while it
 * is attached.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BaseApplication.getCurrentFragments().add(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BaseApplication.getCurrentFragments().remove(this);
    }
}
