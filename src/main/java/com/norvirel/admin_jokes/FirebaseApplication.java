/*
 * Keeps the process-wide Application object in a static field so that static helpers can read and
 * write the default shared preferences, where the chosen theme is stored. It also builds one
 * analytics tracker for each TrackerName on first request and caches it in a map. The static
 * preference helpers depend on onCreate having run, since the instance is null until then.
 */
package com.norvirel.admin_jokes;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application class named in the manifest. Keeps the app-wide settings, such as the applied
 * theme, and one analytics tracker for each tracker name.
 */
public class FirebaseApplication extends Application {

    private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
    private static FirebaseApplication instance;

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static String preferenceGetString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(instance).getString(key, defaultValue);
    }

    public static void preferencePutString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(instance).edit().putString(key, value).commit();
    }

    /**
     * Synchronized so that two threads asking for the same name at once cannot both create a
     * tracker; the first call for a name creates it and later calls return the cached one.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
