/*
 * Reports whether the device has a connected network, both on demand and on every change.
 */
package gg.allabex.app.util.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.util.internal.MyEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkModel {

    /**
     * Asks the connectivity service for the active network; no active network, or one not yet
     * connected, counts as offline.
     */
    public static boolean haveNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts KEY_EVENT_NETWORK_INFO_UPDATE, with the new connection state, on every connectivity
     * change.
     */
    public static void startWatchingNetwork(Context context) {
        // Each call registers a new receiver, so two calls post each change twice; the state is
        // read again when the broadcast arrives rather than taken from the intent.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new MyEvent(MyEvent.KEY_EVENT_NETWORK_INFO_UPDATE, haveNetworkConnection()));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
