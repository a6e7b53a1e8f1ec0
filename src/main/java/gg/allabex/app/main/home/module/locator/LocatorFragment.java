/*
 * Draws the nearby feed from the last known location as soon as its view exists, then asks for a
 * fresher location. The answer comes back as a location-update event, which redraws the feed while
 * the fragment is resumed and its view is alive. Each redraw swaps out the previous feed rather
 * than adding another.
 */
package gg.allabex.app.main.home.module.locator;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.location.LocationModel;
import gg.allabex.app.util.internal.MyEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists what the server knows near the user's last known location, and says where that location
 * came from ("sensor" or "address"). A new location refreshes the list.
 */
public class LocatorFragment extends ModuleFragment {

    @InjectView(R.id.ll_root) LinearLayout ll_root;
    @InjectView(R.id.tv_source) TextView tv_source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_locator, container, false);
        ButterKnife.inject(this, rootView);
        _showNearby();
        LocationModel.requestLocationUpdate();
        return rootView;
    }

    private void _showNearby() {
        HashMap<String, Object> locationAndSource = LocationModel.getLastKnownLocationAndSource();
        Location location = (Location) locationAndSource.get("location");
        // Keeps the first child and removes the feed an earlier call put at index 1, so a redraw
        // replaces that feed.
        if (ll_root.getChildCount() > 1) {
            ll_root.removeViewAt(1);
        }
        // Without a location, the old feed stays removed and no request is made.
        if (location == null) {
            tv_source.setText("Location unknown");
            return;
        }
        tv_source.setText("Near you (" + locationAndSource.get("source") + ")");
        // For example, latitude 48.5 and longitude 2.25 give /nearby?latitude=48.5&longitude=2.25.
        // Zero size with weight 1 lets the feed take the space the other children leave.
        ll_root.addView(createFeedObjectView("/nearby?latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude()),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent myEvent) {
        // The ll_root check skips events that arrive after onDestroyView has cleared the view
        // field.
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
