/*
 * Background job that fetches one location fix and publishes it. onRunJob goes ahead only when
 * fine-location permission is granted and either the app is in the foreground or the current user
 * is pulsing; otherwise it reports failure. retrieveLocationData then either clears the stored
 * location or waits on a latch. The latch is released once FusedLocation's callback has stored the
 * fix through LocationModel and posted a location-update event on the default EventBus.
 */
package gg.allabex.app.main.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.evernote.android.job.Job;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.external.FusedLocation;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class LocationJob extends Job {

    public static final String TAG = "location_job_tag";
    /**
     * A new latch is made in each retrieveLocationData call, because a latch that has reached zero
     * no longer blocks.
     */
    CountDownLatch countDownLatch = new CountDownLatch(1);

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        MyLog.quickLog("LocationJob.onRunJob");

        // Either condition alone is enough, but only once the permission check passes.
        Boolean shouldRun = false;

        if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (MyMiscUtil.isAppInForeground() == true) {
                shouldRun = true;
            }
            if (PulseModel.isCurrentUserPulsing() == true) {
                shouldRun = true;
            }
        }

        if (shouldRun == false) {
            return Result.FAILURE;
        }

        // Returns SUCCESS even when location services are off and no fix is taken.
        retrieveLocationData();
        return Result.SUCCESS;
    }

    public void retrieveLocationData() {
        // Permission is checked again here. Without it, or with GPS off, the stored location is
        // cleared rather than left stale.
        if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (LocationModel.areLocationServicesEnabled() == false) {
                LocationModel.storeNoLocation();
            } else {
                // Block the job until the location callback has fired
                countDownLatch = new CountDownLatch(1);
                FusedLocation fusedLocation = new FusedLocation(getContext(), new FusedLocation.Callback() {
                    @Override
                    public void onLocationResult(Location location) {
                        LocationModel.storeNewLocationIfValid(location);
                        // Posts LocationModel's last known location rather than the raw callback
                        // value. A null fix therefore still yields an event, carrying the stored
                        // or address-based location.
                        MyEvent myEvent = new MyEvent(MyEvent.KEY_EVENT_LOCATION_UPDATE, LocationModel.getLastKnownLocation());
                        EventBus.getDefault().post(myEvent);
                        countDownLatch.countDown();
                    }
                });
                try {
                    // Blocks the job's thread until the callback counts down; if the callback
                    // never fires, the job does not finish.
                    countDownLatch.await();
                } catch (Exception e) {

                }
            }
        } else {
            LocationModel.storeNoLocation();
        }
    }
}
