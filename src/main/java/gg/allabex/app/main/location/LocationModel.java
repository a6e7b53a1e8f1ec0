/*
 * Stores, schedules and resolves the user's location. LocationJob writes sensor fixes here through
 * storeNewLocationIfValid, or clears them with storeNoLocation. getLastKnownLocationAndSource
 * decides whether readers get that stored fix or the address of the signed-in user's record.
 * getLastKnownLocation unwraps the Location from that choice.
 */
package gg.allabex.app.main.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.evernote.android.job.JobRequest;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.User;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.MyMemory;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LocationModel {

    /**
     * Null fixes are dropped so a failed read does not wipe an earlier fix; clearing is left to
     * storeNoLocation.
     */
    public static void storeNewLocationIfValid(Location location) {
        if (location != null) {
            MyMemory.setLastKnownLocation(location);
        }
    }

    /**
     * Runs the job once, right away, beside the periodic job of the same tag.
     */
    public static void requestLocationUpdate() {
        new JobRequest.Builder(LocationJob.TAG)
                .startNow()
                .build()
                .schedule();
    }

    public static void startLocationJob() {
        // Runs every 15 minutes with a 5-minute flex window. setUpdateCurrent replaces an existing
        // request with this tag instead of adding a second periodic job.
        new JobRequest.Builder(LocationJob.TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    public static void storeNoLocation() {
        MyMemory.clearLastKnownLocation();
    }

    public static Location getLastKnownLocation() {
        HashMap<String, Object> hashMap = getLastKnownLocationAndSource();
        // Returns null when neither a sensor fix nor an address location is available.
        if (hashMap.get("location") != null) {
            Object object = hashMap.get("location");
            if (object instanceof Location) {
                return (Location) object;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static HashMap<String, Object> getLastKnownLocationAndSource() {
        HashMap<String, Object> hashMap = new HashMap<>();
        Location lastKnownLocation = MyMemory.getLastKnownLocation();
        // Without fine-location permission the address is used even if a sensor fix is still
        // stored. With permission, the source is "sensor" when a fix is stored and "address"
        // otherwise. Callers read the source key to tell which one they got.
        if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hashMap.put("source", "address");
            hashMap.put("location", LocationModel.attemptToRetrieveCurrentCoreObjectAddress());
        } else if (lastKnownLocation != null) {
            hashMap.put("source", "sensor");
            hashMap.put("location", lastKnownLocation);
        } else {
            hashMap.put("source", "address");
            hashMap.put("location", LocationModel.attemptToRetrieveCurrentCoreObjectAddress());
        }
        return hashMap;
    }

    /**
     * Returns null when no user is signed in or the authenticated user has no user record;
     * otherwise it returns the user's address as a Location.
     */
    public static Location attemptToRetrieveCurrentCoreObjectAddress() {
        AuthenticatedUser authenticatedUser = MyMemory.getAuthenticatedUser();
        if (authenticatedUser == null) {
            return null;
        }
        User user = authenticatedUser.getUser();
        if (user == null) {
            return null;
        }
        return CoreObjectModel.getAddressAsLocation(user, null);
    }

    /**
     * Only the GPS provider is checked, so network-only location counts as disabled, and any
     * exception from the manager is also treated as disabled.
     */
    public static Boolean areLocationServicesEnabled() {
        LocationManager locationManager = (LocationManager) BaseApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        return gpsEnabled;
    }
}
