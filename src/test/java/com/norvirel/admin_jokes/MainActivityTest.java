/*
 * Exercises MainActivity's drawer pages: titles and tab selection, the back rule by fragment tag,
 * the home strip's timer thread, the other-apps, theme, rate, contact and share entries, and the
 * daily reminder alarm through to the viewer. A fresh MainActivity is started before every test,
 * and tap idles after each click so committed transactions and posted work have run before the
 * checks.
 */
package com.norvirel.admin_jokes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import fragment.DataFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppHarness {
    private MainActivity main;

    @Before
    public void openMain() {
        main = start(MainActivity.class, null);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.toolbar_text)).getText().toString();
    }

    @Test
    public void drawerOpensEachPageAndBackFollowsTheTags() throws Exception {
        assertEquals("होम", title());
        tap(R.id.text_top_50);
        assertEquals("टॉप ५०", title());
        // The top-50 entry opens the tabbed home page on pager item 2 and the tab strip follows
        // it; selecting tab 3 alone is enough to change the toolbar title.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getSelectedTabPosition());
        tabs.getTabAt(3).select();
        assertEquals("बुकमार्क", title());

        // Timer threads are found by their default name prefix Timer-, so the difference between
        // the sets before and after opening home is the one timer the card strip starts.
        Set<Thread> before = timers();
        tap(R.id.text_home);
        Set<Thread> strip = timers();
        strip.removeAll(before);
        assertEquals(1, strip.size());
        tap(R.id.text_other_apps);
        // The tab pages leave with their host, and the home strip's timer stops.
        for (Fragment left : main.getSupportFragmentManager().getFragments()) {
            assertTrue(left == null || "t".equals(left.getTag()));
        }
        for (Thread timer : strip) {
            // join waits at most 2 s for each strip timer to end once its page is gone.
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
        assertEquals("इतर अॅप्स", title());
        // A page tagged "t" goes back to home; home, tagged "tag", closes the app.
        main.onBackPressed();
        idle();
        assertEquals("होम", title());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tag"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Every live thread in the JVM is scanned, so callers compare two snapshots rather than
     * trusting a single one.
     */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    @Test
    public void otherAppsPageListsTheEntriesNotInstalledAndOpensTheStore() {
        installApp("com.example.marathi_shayari");
        // Left before its entries arrive, the page takes none of them.
        main.findViewById(R.id.text_other_apps).performClick();
        // Only one entry may appear below, so entries loaded for the abandoned first page must not
        // reach the new list.
        tap(R.id.text_theme);
        tap(R.id.text_other_apps);
        ListView list = (ListView) main.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("मराठी म्हणी", list.getAdapter().getItem(0));
        assertRowOpensStore(main, list, 0, "com.example.marathi_mhani");

        // A recreated view lists each entry once.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("t");
        // detach and then attach rebuild the view of the same fragment instance, and the row count
        // must stay 1.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        idle();
        assertEquals(1, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void drawerSharesTheAppOrToastsAMissingTarget() {
        // The first tap, with no share target installed, must end in a toast and start nothing.
        shadowOf(app).checkActivities(true);
        tap(R.id.drawer_bottom_image1);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        addShareTarget("com.whatsapp", "text/plain");
        tap(R.id.drawer_bottom_image1);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // Expected text: the app name, " - ", a line break, then the store address for this app
        // with the referrer utm_source=shrwts.
        assertEquals(main.getString(R.string.app_name) + " - \n https://play.google.com/store/apps/details?id="
                + "com.norvirel.admin_jokes&referrer=utm_source%3Dshrwts", share.getStringExtra(Intent.EXTRA_TEXT));

        addShareTarget("cn.xender", "*/*");
        tap(R.id.drawer_bottom_image4);
        share = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.xender", share.getPackage());
        assertEquals(Uri.fromFile(new java.io.File(app.getApplicationInfo().sourceDir)),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void themePageStoresTheColourAndEveryActivityAppliesIt() {
        tap(R.id.text_theme);
        assertEquals("थीम", title());
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Eight colours are listed; row 4 is checked both for its label and, once clicked, for the
        // AppliedTheme value it stores.
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("निळा ", ((TextView) row.findViewById(R.id.color_name)).getText().toString());
        list.performItemClick(row, 4, 4);
        assertEquals("Blue", FirebaseApplication.preferenceGetString("AppliedTheme", ""));

        // Robolectric records no task restart; the restarted activities are started here.
        int blue = 0xFF1976D2;
        // The activity already running keeps 0xFF388E3C, while every activity started after the
        // click resolves colorPrimary to the value in blue.
        assertEquals(0xFF388E3C, colorPrimary(main));
        assertEquals(blue, colorPrimary(start(LauncherActivity.class, null)));
        assertEquals(blue, colorPrimary(start(MainActivity.class, null)));
        assertEquals(blue, colorPrimary(start(SingleRow.class, null)));
    }

    private static int colorPrimary(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        // With resolveRefs set to true, value.data holds the resolved colour as ARGB.
        return value.data;
    }

    @Test
    public void rateUsOpensTheStoreAndTheCardHidesOnceTapped() {
        tap(R.id.text_rate);
        assertEquals("market://details?id=com.norvirel.admin_jokes",
                shadowOf(main).getNextStartedActivity().getData().toString());

        tap(R.id.text_tomane);
        View card = page(main, DataFragment.class, 10).getView().findViewById(R.id.card);
        assertEquals(View.VISIBLE, card.getVisibility());
        page(main, DataFragment.class, 10).getView().findViewById(R.id.close).performClick();
        // Closing the card on the all-jokes tab hides it, while the top-50 card stays visible
        // until it is tapped; that tap opens the same market URI, and the card is hidden on the
        // next visit.
        assertEquals(View.GONE, card.getVisibility());

        View topCard = page(main, DataFragment.class, 13).getView().findViewById(R.id.card);
        assertEquals(View.VISIBLE, topCard.getVisibility());
        topCard.performClick();
        assertEquals("market://details?id=com.norvirel.admin_jokes",
                shadowOf(main).getNextStartedActivity().getData().toString());
        tap(R.id.text_top_50);
        assertEquals(View.GONE, page(main, DataFragment.class, 13).getView().findViewById(R.id.card).getVisibility());
    }

    @Test
    public void contactPageAddressOpensAnEmailChooser() {
        tap(R.id.text_contact);
        assertEquals("संपर्क", title());
        // The address view's id comes from the com.google.android.gms R class rather than the
        // app's own.
        TextView email = (TextView) main.findViewById(com.google.android.gms.R.id.email);
        Spanned text = (Spanned) email.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("support@mail.example", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Clicking the single link span must open a chooser wrapping a message/rfc822 intent
        // addressed only to that address.
        links[0].onClick(email);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void dailyReminderAt21PostsAJokeThatOpensInTheViewerOnce() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        // The alarm must fire at the next 21:00, within one day from now, and repeat daily.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The system hands the alarm's intent to the receiver that the manifest declares for it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // type 3 is used by the receiver as both the notification id and the PendingIntent request
        // code.
        assertEquals(3, fired.getIntExtra("type", 0));
        // Robolectric does not deliver the alarm, so the receiver class named for the intent's
        // component is instantiated by reflection and called directly.
        String receiver = app.getPackageManager().getReceiverInfo(fired.getComponent(), 0).name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, fired);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        int index = prefs.getInt("random_not");
        // The receiver stores the picked index in random_not, and the notification text must be
        // the joke at that index.
        assertEquals(jokes().get(index), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        SingleRow viewer = start(SingleRow.class, shadowOf(posted.contentIntent).getSavedIntent());
        // The viewer opened from the notification shows index+1 over the total, for example index
        // 0 of 100 jokes gives 1/100, and it clears noti.
        assertEquals((index + 1) + "/" + jokes().size(), ((TextView) viewer.findViewById(R.id.page_cnt)).getText().toString());
        assertEquals("", prefs.getString("noti"));
        // The hand-over is used once: the next opening follows its own extras.
        viewer = start(SingleRow.class, new Intent().putExtra("pos", 0));
        assertEquals("1/" + jokes().size(), ((TextView) viewer.findViewById(R.id.page_cnt)).getText().toString());
    }

    private void addShareTarget(String packageName, String type) {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        // Registers a fake activity with an ACTION_SEND filter carrying the default category and
        // the given MIME type, so the package manager resolves the share intent to that package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
