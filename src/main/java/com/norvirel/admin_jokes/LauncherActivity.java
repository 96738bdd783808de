/*
 * Start screen that applies the saved theme, shows a full-screen ad as soon as one loads, and
 * lists promoted apps read from a Firebase node, skipping any app whose package is already
 * installed. Each accepted child adds to the three parallel lists AppName, AppLink and ImageLink
 * together, so one list position names the same app in all three. Tapping a row opens that app's
 * store link with a referrer added and logs the tap to Flurry. mainAct opens MainActivity after a
 * short button animation, and the Firebase listener stays attached from onCreate until onDestroy.
 */
package com.norvirel.admin_jokes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sharedpreference.SharedPreferenceManager;

public class LauncherActivity extends AppCompatActivity{

    Button btn_start;
    Animation animation_btn;
    Firebase ref;
    SharedPreferenceManager sfm;
    ListView appList;
    private InterstitialAd interstitial;
    /**
     * Parallel to ImageLink and AppLink: index i of each list describes the same row, because
     * onChildAdded appends to all three in one step.
     */
    ArrayList<String> AppName = new ArrayList<String>();
    ArrayList<String> ImageLink = new ArrayList<String>();
    /**
     * Static so the static openAppInPlayStore can index it by list position; it is shared by every
     * instance of this activity, so onCreate clears it to keep it in step with this instance's rows.
     */
    static ArrayList<String> AppLink = new ArrayList<String>();
    /**
     * Kept so that onDestroy can detach the same listener that onCreate registered.
     */
    ChildEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView so the chosen style is in place before any
        // view is inflated.
        setAppTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity);
        // Requests an ad at once; its listener shows the ad when loading finishes, so it can
        // appear over this screen at any moment.
        interstitial_ad();

        btn_start = (Button) findViewById(R.id.btn);
        appList = (ListView) findViewById(R.id.listView);
        ref = new Firebase("https://applist.example/links");
        AppLink.clear();
        sfm = new SharedPreferenceManager(getApplicationContext());
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        // Each child added under the links node adds one row; rows are appended in the order the
        // children arrive, and changes, removals and moves are ignored. onDestroy removes it.
        listener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each child is read as a map that must hold the keys link, img and name; each
                // value is turned into a String with toString.
                HashMap<String, Object> map = dataSnapshot.getValue(HashMap.class);
                // Only list apps that are not installed yet; the package name follows the last "=" of the link
                if(!LauncherActivity.this.isPackageInstalled(map.get("link").toString().substring(map.get("link").toString().lastIndexOf("=")+1), LauncherActivity.this.getApplicationContext())) {
                    System.out.println("ELSE CALLED");
                    // All three lists are appended in the same step so a row index stays aligned
                    // across them.
                    ImageLink.add(map.get("img").toString());
                    AppLink.add(map.get("link").toString());
                    AppName.add(map.get("name").toString());

                    // A new adapter over the full lists is built and set for every accepted child,
                    // so the whole list is rebound each time.
                    vizadapter adapter = new vizadapter(LauncherActivity.this, AppName, AppLink, ImageLink);
                    appList.setAdapter(adapter);
                } else {
                    System.out.println("IF CALLED");
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // connectDB and closeDB bracket the preference access; when the stored Rate value is
        // empty, the cnt counter is reset to 0.
        sfm.connectDB();
        if (sfm.getString("Rate").equals("")) {
            System.out.println("RATE value : null");
            sfm.setInt("cnt", 0);
        }
        sfm.closeDB();

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, which matches AppLink and AppName because the adapter
                // was built from those same lists.
                LauncherActivity.openAppInPlayStore(LauncherActivity.this, position);
                flurry_track(AppName.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the child listener so Firebase stops adding rows to this finished activity.
        ref.removeEventListener(listener);
        super.onDestroy();
    }

    /**
     * An empty AppliedTheme value selects Green, and a known name selects its style. An unknown
     * name calls setTheme not at all, which leaves the activity's default theme.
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
     * Animates the tapped view and logs the enter click. It then posts the start of MainActivity
     * 500 ms later on the main thread so the animation can play first.
     */
    public void mainAct(View view) {
        animation_btn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_animation);
        view.startAnimation(animation_btn);
        FlurryAgent.logEvent(getResources().getString(R.string.enter_click));
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Builds a new interstitial, starts loading it, then attaches a listener that shows it on
     * load; displayInterstitial checks isLoaded again before showing.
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
     * Static so any Context can call it; it reads the shared AppLink list, so pos must be a valid
     * index into it. Example: a link ...?id=x becomes ...?id=x&referrer=utm_source%3Dadmin_jokes,
     * so the stored link needs a query part for the "&" to fit.
     */
    public static void openAppInPlayStore(Context context, int pos) {
        Uri uri = Uri.parse(AppLink.get(pos)+ "&referrer=utm_source%3Dadmin_jokes");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the source-click event with the tapped app's name under the Promotion Page key.
     */
    void flurry_track(String app_name)
    {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("Promotion Page", app_name);
        FlurryAgent.logEvent( getResources().getString(R.string.source_click),articleParams);
    }

    /**
     * Asks PackageManager for the package: any package it finds counts as installed, and
     * NameNotFoundException means it is not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
