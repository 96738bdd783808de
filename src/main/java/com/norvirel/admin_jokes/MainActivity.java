/*
 * Main screen with a navigation drawer that swaps fragments into content_frame. Positions 0 to 3
 * each load a TabbedFragment with their position as an argument, 4 loads the other-apps list, 5
 * loads the theme list, and a separate contact entry loads the contact form. The tabbed screens
 * are tagged "tag" and the others "t", and onBackPressed looks up that tag to decide between
 * finishing the activity and returning to the home tab. onCreate also opens the local database,
 * schedules a daily repeating notification broadcast and sends an analytics screen hit. Drawer
 * icons share the store link or the installed APK through other apps, and some actions load a
 * full-screen ad that shows once loaded.
 */
package com.norvirel.admin_jokes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import database.DatabaseAccess;

import fragment.ColorListActivity;
import fragment.ContactUsFragment;
import fragment.OtherAppsFragment;
import fragment.TabbedFragment;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import notification.NotificationReceiver;

import sharedpreference.SharedPreferenceManager;

public class MainActivity extends ActionBarActivity {

    DatabaseAccess db;
    /**
     * Row count read from the database once, in onCreate.
     */
    int db_size;
    /**
     * Last position passed to selectItem.
     */
    int pos = 0;
    Fragment fragment = null;
    /**
     * Share text made of the app name and this package's store page, built once in onCreate;
     * shareClick adds a referrer for each channel.
     */
    private String link;
    private String[] mNavigationTitles;
    private ActionBarDrawerToggle mDrawerToggle;
    public AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Intent alarmIntent;
    TextView Title,rate,contact;
    ScrollView leftDrawer;
    private String quote;
    private String like;
    private String id;
    private DrawerLayout mDrawerLayout;
    private CharSequence mTitle;
    private InterstitialAd interstitial;
    SharedPreferenceManager shared,sfm;
    NetworkConnection ntwConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setAppTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getInstance returns the shared database accessor; open is called further down, before
        // getSize reads from it.
        db = DatabaseAccess.getInstance(this);
        leftDrawer = (ScrollView) findViewById(R.id.left_drawer1);
        link = getResources().getString(R.string.app_name) + " - \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        sfm = new SharedPreferenceManager(this);
        rate = (TextView)findViewById(R.id.text_rate);
        contact = (TextView)findViewById(R.id.text_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        shared = new SharedPreferenceManager(getApplicationContext());
        ntwConnect = new NetworkConnection(this);
        mTitle = getTitle();
        // Titles are shown in this toolbar TextView, because the built-in action bar title is
        // turned off below with setDisplayShowTitleEnabled(false).
        Title = (TextView)toolbar.findViewById(R.id.toolbar_text);
        Title.setText(mTitle);
        setSupportActionBar(toolbar);
        // open must come before getSize, which reads from the open database.
        db.open();
        db_size = db.getSize();

        // Titles indexed by drawer position; selectItem reads mNavigationTitles[position] for
        // positions 0 to 5.
        mNavigationTitles = getResources().getStringArray(R.array.nav_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer);

        trackerAnalytics();

        // Home-as-up plus the drawer toggle turns the toolbar's navigation button into the drawer
        // opener.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Set the drawer toggle as the DrawerListener
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                // Both callbacks put mTitle back on the hidden action bar title and rebuild the
                // options menu for the new drawer state.
                getSupportActionBar().setTitle(mTitle);

                supportInvalidateOptionsMenu();
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();
            }
        };
        // Registering the toggle as the drawer listener lets it animate its indicator and fire the
        // two callbacks above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.setDrawerShadow(R.drawable.shadow, Gravity.RIGHT);

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was showing, and loading home here would replace it.
        if (savedInstanceState == null) {
            selectItem(0);
        }

        // Runs on every creation of this activity; see setReminderAlarm for why this does not
        // stack alarms.
        setReminderAlarm();

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests a new interstitial, which shows whenever it finishes loading,
                // independent of the store page opening next.
                interstitial_ad();
                FlurryAgent.logEvent(getResources().getString(R.string.rate_us));
                openAppInPlayStore(MainActivity.this);
                mDrawerLayout.closeDrawer(leftDrawer);
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitial_ad();
                FlurryAgent.logEvent(getResources().getString(R.string.contact_us));
                fragment = new ContactUsFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The contact fragment is tagged "t", not "tag", so Back from it returns to the
                // home tab instead of finishing.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "t").commit();
                mDrawerLayout.closeDrawer(leftDrawer);
                // A String literal selects the setTitle(String) overload, which changes only the
                // toolbar text and leaves mTitle as it was.
                setTitle("संपर्क");
            }
        });


    }

    /**
     * One click handler for five share icons, told apart by view id. Each branch targets one app
     * by package; if that app is missing, startActivity throws and a toast says so. The three text
     * shares send link with a referrer naming the channel, and the two file shares send this app's
     * installed APK as a file URI.
     */
    public void shareClick(View view) {
        if (view.getId()==R.id.drawer_bottom_image1) {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
          waIntent.setPackage("com.whatsapp");
            // Example: the shared text ends with
            // ...details?id=<package>&referrer=utm_source%3Dshrwts.
            waIntent.putExtra(Intent.EXTRA_TEXT, link + "&referrer=utm_source%3Dshrwts");
            try {
                // The share is logged before startActivity, so it is counted even when the target
                // app is missing.
                flurry_track("Whatsapp");
                startActivity(waIntent);
            } catch (Exception e) {
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (view.getId()==R.id.drawer_bottom_image3) {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            waIntent.setPackage("com.bsb.hike");
            waIntent.putExtra(Intent.EXTRA_TEXT,  link + "&referrer=utm_source%3Dshrhike");
            try {
                flurry_track("Hike");
                startActivity(waIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Hike not Installed", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (view.getId()==R.id.drawer_bottom_image2) {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            waIntent.setPackage("com.facebook.orca");
            waIntent.putExtra(Intent.EXTRA_TEXT,  link + "&referrer=utm_source%3Dshrmsg");
            try {
                flurry_track("Messenger");
                startActivity(waIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Messenger not Installed", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        if (view.getId() == R.id.drawer_bottom_image4) {
            ApplicationInfo app;
            app = MainActivity.this.getApplicationInfo();
            // sourceDir is the path of the installed APK, so the receiving app gets this app's own
            // package file.
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.setPackage("cn.xender");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
                    filePath)));
            try {
                flurry_track("Xender");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "Xender not Installed", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (view.getId() == R.id.drawer_bottom_image5) {
            ApplicationInfo app;
            app = MainActivity.this.getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.setPackage("com.lenovo.anyshare.gps");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
                    filePath)));
            try {
                flurry_track("ShareIt");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "ShareIt not Installed", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Same mapping as the launcher screen: an empty value selects Green, and an unknown name sets
     * no theme.
     */
    private void setAppTheme() {
        if (!FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("")) {
            if(FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Blue")){
                setTheme(R.style.ThemeApp_Blue);
            } else if (FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Sky")){
                setTheme(R.style.ThemeApp_SkyBlue);
            } else if (FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Red")){
                setTheme(R.style.ThemeApp_Red);
            } else if (FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Purple")){
                setTheme(R.style.ThemeApp_Purple);
            } else if (FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Pink")){
                setTheme(R.style.ThemeApp_Pink);
            } else if (FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Orange")){
                setTheme(R.style.ThemeApp_Orange);
            } else if (FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Brown")){
                setTheme(R.style.ThemeApp_Brown);
            } else if (FirebaseApplication.preferenceGetString("AppliedTheme", "").equals("Green")){
                setTheme(R.style.ThemeApp_Green);
            }
        } else {
            setTheme(R.style.ThemeApp_Green);
        }
    }

    /**
     * Maps each drawer text item to a selectItem position; only the theme item also requests an
     * ad, and an unlisted id does nothing.
     */
    public void drawerItemClick(View view) {
        switch (view.getId()) {
            case R.id.text_home:
                selectItem(0);
                break;
            case R.id.text_tomane:
                selectItem(1);
                break;
            case R.id.text_top_50:
                selectItem(2);
                break;
            case R.id.text_bookmark:
                selectItem(3);
                break;
            case R.id.text_other_apps:
                selectItem(4);
                break;
            case R.id.text_theme:
                selectItem(5);
                interstitial_ad();
                break;
        }
    }

    /**
     * Opens this app's own store page through the market scheme; with no app to handle it, a toast
     * is shown instead.
     */
    public  static void openAppInPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the position and loads the matching fragment into content_frame, then sets the
     * toolbar text from mNavigationTitles and closes the drawer. Each position 0 to 5 has its own
     * if block. Positions 0 to 3 differ only in the analytics event and in the position argument
     * TabbedFragment receives.
     */
    private void selectItem(int position) {
        pos = position;
        if (position == 0) {
            // Tabbed screens are tagged "tag", which onBackPressed looks up to decide whether Back
            // finishes the activity.
            flurry_track_source(getResources().getString(R.string.home), "Drawer");
            fragment = new TabbedFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "tag").commit();

        }

        if (position == 2) {
            flurry_track_source(getResources().getString(R.string.top_50), "Drawer");
            fragment = new TabbedFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "tag").commit();

        }

        if (position == 3) {
            flurry_track_source(getResources().getString(R.string.fav), "Drawer");
            fragment = new TabbedFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "tag").commit();
        }


         if (position == 1)
         {
             flurry_track_source(getResources().getString(R.string.all_cat), "Drawer");
             fragment = new TabbedFragment();
             Bundle args = new Bundle();
             args.putInt("position", position);
             fragment.setArguments(args);
             FragmentManager fragmentManager = getSupportFragmentManager();
             fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "tag").commit();

         }

        // The other-apps and theme screens log a plain event without a source and are tagged "t",
        // so Back from them returns home.
        if (position == 4) {
            FlurryAgent.logEvent(getResources().getString(R.string.other_apps));
            fragment = new OtherAppsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "t").commit();
        }

        if (position == 5) {
            FlurryAgent.logEvent(getResources().getString(R.string.theme));
            fragment = new ColorListActivity();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "t").commit();
        }

        setTitle(mNavigationTitles[position]);
        mDrawerLayout.closeDrawer(leftDrawer);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        Title.setText(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState after the activity state is restored lines the drawer indicator up with
        // whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the toggle can refresh its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Schedules a daily broadcast to NotificationReceiver with type 3 in its extras. Example: at
     * 22:30 today's 21:00:00 start has passed, so one day is added and the first broadcast comes
     * tomorrow at 21:00; at 20:00 it comes today at 21:00.
     */
    void setReminderAlarm() {
        int NOTIFICATION_REMINDER_NIGHT = 3;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmIntent = new Intent(this, NotificationReceiver.class);
        alarmIntent.putExtra("type", NOTIFICATION_REMINDER_NIGHT);
        // The same request code and intent with FLAG_UPDATE_CURRENT return the same PendingIntent,
        // so setRepeating replaces the earlier alarm rather than adding another.
        pendingIntent = PendingIntent.getBroadcast(this, NOTIFICATION_REMINDER_NIGHT, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar alarmStartTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        alarmStartTime.set(Calendar.HOUR_OF_DAY, 21);
        alarmStartTime.set(Calendar.MINUTE, 0);
        alarmStartTime.set(Calendar.SECOND, 0);

        if (now.after(alarmStartTime)) {
            Log.d("Hey","Added a day");
            alarmStartTime.add(Calendar.DATE, 1);
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats once a day
        // after the first broadcast.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        Log.d("Alarm", "Alarms set for everyday 10 am.");

    }

    /**
     * Chosen for every String argument, including those in selectItem and the contact handler; it
     * updates only the toolbar text and leaves mTitle unchanged.
     */
    void setTitle(String title) {
        Title.setText(title);
    }

    @Override
    public void onBackPressed()
    {
        Fragment foundFragment = getSupportFragmentManager().findFragmentByTag("tag");
        if(foundFragment != null ) {
            this.finish();
        }
        else if (foundFragment == null) {
            Fragment fragment = new TabbedFragment();
            Bundle args = new Bundle();
            args.putInt("position", 0);
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "tag").commit();
            // Sets the toolbar text directly, so mTitle keeps its earlier value.
            Title.setText("होम");
        }
    }

    /**
     * Each call creates, loads and stores a new ad. The listener then calls displayInterstitial,
     * which reads the interstitial field, and after repeated calls that field holds the most
     * recently created ad.
     */
    public void interstitial_ad() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Logs the fixed Share App Drawer event with the chosen channel under the source-click key.
     */
    void flurry_track(String app_name)
    {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put( getResources().getString(R.string.source_click), app_name);
        FlurryAgent.logEvent("Share App Drawer",articleParams);
    }

    /**
     * Logs the event called name with where it was triggered from, such as Drawer, under the
     * source-click key.
     */
    void flurry_track_source(String name,String source)
    {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put( getResources().getString(R.string.source_click), source);
        FlurryAgent.logEvent(name,articleParams);
    }

    /**
     * Requires the application object to be a FirebaseApplication. It sends one app-view hit for
     * the Home Scene screen, and advertising id collection is turned on only after that hit is
     * sent.
     */
    public void trackerAnalytics(){
        Tracker t = ((FirebaseApplication) this.getApplication()).getTracker(FirebaseApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Home Scene");
        t.send(new HitBuilders.AppViewBuilder().build());
        t.enableAdvertisingIdCollection(true);
    }
}
