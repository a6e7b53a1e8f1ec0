/*
 * Keeps process-wide state in static fields that onCreate resets and fills: the application
 * instance used as a context, a string-keyed run-time store, the list of attached fragments and
 * the resumed activity. onCreate also starts the app's helpers (memory, a community config refresh
 * and network watching) and registers a job creator that builds a LocationJob for its tag and
 * nothing for any other tag. Lifecycle callbacks keep the current activity in step with resume and
 * pause, and static getters hand all of this out to the rest of the app.
 */
package gg.allabex.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

import gg.allabex.app.main.location.LocationJob;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.network.NetworkModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the application context, an in-memory run-time store, and the activity and fragments the
 * user currently sees.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; getAppContext returns null before then.
     */
    private static BaseApplication instance;
    private static HashMap<String, Object> runTimeStore = new HashMap<>();
    private static ArrayList<BaseFragment> currentFragments = new ArrayList<>();
    private static Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Reset here so the store, the fragment list and the activity start empty whenever
        // onCreate runs.
        runTimeStore = new HashMap<>();
        currentFragments = new ArrayList<>();
        currentActivity = null;

        MyMemory.init();
        MyCommunityConfig.forceRefreshCommunity();
        NetworkModel.startWatchingNetwork(this);
        JobManager.create(this).addJobCreator(new JobCreator() {
            @Override
            public Job create(String tag) {
                // Returning null for any other tag tells the job manager that this creator does
                // not handle it.
                return LocationJob.TAG.equals(tag) ? new LocationJob() : null;
            }
        });

        // The current activity is the resumed one; none while the app is in the background.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Compares by identity, so pausing an activity that is not the recorded one leaves
                // the current activity alone.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getAppContext() {
        return instance;
    }

    public static void addToRunTimeStore(String key, Object value) {
        // A second put under the same key replaces the earlier value; the store is held only in
        // memory.
        runTimeStore.put(key, value);
    }

    public static Object getFromRunTimeStore(String key) {
        // Returns null both for an absent key and for a key stored with a null value.
        return runTimeStore.get(key);
    }

    /**
     * The fragments attached to an activity right now. BaseFragment keeps this list.
     */
    public static ArrayList<BaseFragment> getCurrentFragments() {
        // Returns the live list itself, so BaseFragment's adds and removes show up in it directly.
        return currentFragments;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
