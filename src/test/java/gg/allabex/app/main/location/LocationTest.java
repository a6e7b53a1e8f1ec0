/*
 * Runs LocationJob directly against Robolectric's location manager and permissions. It checks what
 * the job stores in MyMemory, what it posts on EventBus and how the nearby locator responds.
 * runJob copies the job framework's worker thread while the test thread keeps the main looper
 * turning, and feeds in a simulated fix once the job is listening. Each test grants or withholds
 * the permission and the GPS provider before a run.
 */
package gg.allabex.app.main.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.home.DrawerHomeActivity;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LocationTest extends AppTest {

    /**
     * EventBus subscriber that keeps the payload of every location-update event in arrival order
     * and ignores other event ids.
     */
    public static class Events {
        public final List<Object> locations = new ArrayList<>();

        @Subscribe
        public void onEvent(MyEvent myEvent) {
            if (myEvent.getEventId() == MyEvent.KEY_EVENT_LOCATION_UPDATE) {
                locations.add(myEvent.getObject());
            }
        }
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** Runs the job the way android-job does, on a worker thread, while the main looper turns. */
    private static Job.Result runJob(Location deviceLocation) throws InterruptedException {
        LocationJob job = new LocationJob();
        // Job's setContext is called through reflection to give the job the application context
        // before onRunJob runs.
        ReflectionHelpers.callInstanceMethod(Job.class, job, "setContext", ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        AtomicReference<Job.Result> result = new AtomicReference<>();
        // onRunJob receives null params. Its result goes into an AtomicReference so the test
        // thread can see it.
        Thread worker = new Thread(() -> result.set(job.onRunJob(null)));
        worker.start();
        ShadowLocationManager locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        if (deviceLocation != null) {
            // The fix is simulated only once a listener is registered or the job has already
            // returned, so that a listener is there to receive it.
            waitFor(() -> !locationManager.getLocationUpdateListeners().isEmpty() || result.get() != null);
            locationManager.simulateLocation(deviceLocation);
        }
        waitFor(() -> result.get() != null);
        // Joining after the result is set makes sure the worker thread has ended before the caller
        // continues.
        worker.join();
        return result.get();
    }

    @Test
    public void jobStoresAndPostsTheDeviceLocationAndTheLocatorFollowsIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        DrawerHomeActivity home = startApp();
        // Both the fine-location permission and an enabled GPS provider are set up so that the job
        // can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.startModuleFragmentWithId("nearby");
        View nearby = home.findViewById(R.id.fl_fragment_container);
        waitFor(() -> findText(nearby, "Near you (address)") != null);
        Events events = new Events();
        EventBus.getDefault().register(events);

        // The simulated device fix is latitude 51.92, longitude 4.48.
        assertEquals(Job.Result.SUCCESS, runJob(location(51.92, 4.48)));

        assertEquals(51.92, MyMemory.getLastKnownLocation().getLatitude(), 0.001);
        assertEquals(51.92, ((Location) events.locations.get(0)).getLatitude(), 0.001);
        // After a successful run the reported source changes from address to sensor.
        assertEquals("sensor", LocationModel.getLastKnownLocationAndSource().get("source"));
        waitFor(() -> findText(nearby, "Near you (sensor)") != null && findText(nearby, "0.3 km away") != null);
        // At the new position the first entry after the header is Jordan Lee.
        assertEquals("Jordan Lee", texts(nearby).get(1));
    }

    @Test
    public void withoutPermissionOrGpsNothingIsStoredAndTheAddressStandsIn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        startApp();
        // A stored location is set first so the test can show that a failed run leaves it
        // unchanged.
        MyMemory.setLastKnownLocation(location(1, 2));

        // Without permission the job fails and the stored latitude stays 1. The model still
        // reports the address as the source, at latitude 52.3731.
        assertEquals(Job.Result.FAILURE, runJob(null));
        assertEquals(1, MyMemory.getLastKnownLocation().getLatitude(), 0.001);
        assertEquals("address", LocationModel.getLastKnownLocationAndSource().get("source"));
        assertEquals(52.3731, LocationModel.getLastKnownLocation().getLatitude(), 0.0001);
        // Calling retrieveLocationData directly without permission clears the stored location,
        // which the failed job run did not do.
        new LocationJob().retrieveLocationData();
        assertNull(MyMemory.getLastKnownLocation());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyMemory.setLastKnownLocation(location(1, 2));
        // With permission but GPS turned off, the run still succeeds and clears the stored
        // location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(Job.Result.SUCCESS, runJob(null));
        assertNull(MyMemory.getLastKnownLocation());
    }

    @Test
    public void openingNearbyRunsTheJobOnceAndKeepsThePeriodicJob() {
        // Opening nearby adds a one-off request next to the periodic one scheduled at start: two
        // requests, exactly one of them periodic.
        startApp().startModuleFragmentWithId("nearby");
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(LocationJob.TAG);
        assertEquals(2, requests.size());
        assertEquals(1, requests.stream().filter(JobRequest::isPeriodic).count());
    }
}
