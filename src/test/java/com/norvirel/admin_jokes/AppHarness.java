/*
 * Base class for the Robolectric tests. Before each test it clears the cached DatabaseAccess
 * singleton through reflection and takes the test application and a preferences wrapper. It also
 * offers helpers that start an activity and drain the main looper, fake installed packages, find
 * tab pages, check store links and read the shipped jokes. Subclasses call idle or idleFor after
 * clicks, because posted and delayed work runs only when the paused main looper is advanced.
 */
package com.norvirel.admin_jokes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseAccess;
import sharedpreference.SharedPreferenceManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the tests: a fresh app each test, with the app's static state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected Application app;
    protected SharedPreferenceManager prefs;

    @Before
    public void resetStatics() throws Exception {
        // Static fields outlive a single test, so the singleton is dropped before anything asks
        // for it.
        forgetDatabaseAccess();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferenceManager(app);
    }

    /** Drops the shared DatabaseAccess, as a new process would. */
    protected static void forgetDatabaseAccess() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup runs create, start and resume, and idle then runs whatever those steps posted to
        // the main looper.
        idle();
        return activity;
    }

    protected void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps an other-apps row and checks that the store page of its package opens with the referrer. */
    protected static void assertRowOpensStore(Activity activity, ListView list, int row, String packageName) {
        // The row view is built from the adapter and passed to performItemClick, which fires the
        // list's item-click listener with both position and id equal to row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName
                + "&referrer=utm_source%3Dadmin_jokes", store.getData().toString());
    }

    /** The tab page of the given type and "position" argument that the shown pager holds. */
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type, int position) {
        View pager = activity.findViewById(R.id.pager);
        // Tab pages are children of the fragment tagged "tag", so they are looked up in its child
        // manager. A ViewPager can keep neighbouring pages alive, so a match also needs the page's
        // view to sit in the shown pager and its position argument to agree.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("tag").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() == pager
                    && f.getArguments().getInt("position") == position) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " at " + position);
    }

    /** The jokes the app ships, in order. */
    protected List<String> jokes() throws Exception {
        List<String> jokes = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                app.getResources().openRawResource(R.raw.jokes), "UTF-8"));
        // Mirrors the database fill with one trimmed entry per line, so index i holds the joke
        // with id i+1.
        for (String line; (line = reader.readLine()) != null; ) {
            jokes.add(line.trim());
        }
        return jokes;
    }
}
