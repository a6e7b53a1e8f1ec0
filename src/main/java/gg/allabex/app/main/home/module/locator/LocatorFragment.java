package gg.allabex.app.main.home.module.locator;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.location.LocationModel;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists what the server knows near the user's last known location, and says where that location
 * came from ("sensor" or "address"). A new location refreshes the list.
 */
public class LocatorFragment extends ModuleFragment {

    LinearLayout ll_root;
    TextView tv_source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ll_root = new LinearLayout(getActivity());
        ll_root.setOrientation(LinearLayout.VERTICAL);
        tv_source = new TextView(getActivity());
        int padding = MyMiscUtil.dpToPx(getActivity(), 16);
        tv_source.setPadding(padding, padding, padding, 0);
        ll_root.addView(tv_source);
        _showNearby();
        LocationModel.requestLocationUpdate();
        return ll_root;
    }

    private void _showNearby() {
        HashMap<String, Object> locationAndSource = LocationModel.getLastKnownLocationAndSource();
        Location location = (Location) locationAndSource.get("location");
        if (ll_root.getChildCount() > 1) {
            ll_root.removeViewAt(1);
        }
        if (location == null) {
            tv_source.setText("Location unknown");
            return;
        }
        tv_source.setText("Near you (" + locationAndSource.get("source") + ")");
        ll_root.addView(createFeedObjectView("/nearby?latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude()),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent myEvent) {
        if (myEvent.getEventId() == MyEvent.KEY_EVENT_LOCATION_UPDATE && ll_root != null) {
            _showNearby();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ll_root = null;
    }

    public static LocatorFragment newInstance() {
        return new LocatorFragment();
    }
}
