package gg.allabex.app.util.external;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks Android's LocationManager for one GPS fix as soon as it is constructed. The callback runs
 * once, on the main looper, with the location, or with null when none comes within the timeout
 * or the request is refused.
 */
public class FusedLocation {

    public interface Callback {
        void onLocationResult(Location location);
    }

    public static final long TIMEOUT_MILLIS = 30000;

    private final LocationManager locationManager;
    private final Callback callback;
    private boolean delivered = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            _deliver(location);
        }
    };

    public FusedLocation(Context context, Callback callback) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());
                } catch (RuntimeException e) {
                    _deliver(null);
                }
            }
        });
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _deliver(null);
            }
        }, TIMEOUT_MILLIS);
    }

    private void _deliver(Location location) {
        if (delivered) {
            return;
        }
        delivered = true;
        locationManager.removeUpdates(locationListener);
        callback.onLocationResult(location);
    }
}
