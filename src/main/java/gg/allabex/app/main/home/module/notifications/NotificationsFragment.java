package gg.allabex.app.main.home.module.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * The user's notifications feed, with the unread ones and a row that marks them all read.
 */
public class NotificationsFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createFeedObjectView("/notifications-feed");
    }

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }
}
