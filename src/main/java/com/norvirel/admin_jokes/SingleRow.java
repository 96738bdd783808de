/*
 * Shows a swipeable, page-counted list of text entries and tracks how many entries the user has
 * not yet seen; the list comes from the full table, the bookmarks or the top-50 table. onCreate
 * takes the list type and start page either from a pending notification flag in the preference
 * store or from intent extras. viewpager() then loads that list through DatabaseAccess and binds
 * it to the pager. The page listener, the floating button and the loader share one
 * SharedPreferenceManager, which they open with connectDB and close with closeDB around their
 * reads and writes. A RandomDialog opens from the button, and also on launch when a stored counter
 * equals 4.
 */
package com.norvirel.admin_jokes;

import adapter.ViewPagerAdapter;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import database.DatabaseAccess;

import dialogs.RandomDialog;

import java.util.ArrayList;

import sharedpreference.SharedPreferenceManager;

import viewpager_anim.CubeOutTransformer;

public class SingleRow extends AppCompatActivity {
    /**
     * type selects the list viewpager() loads: 12 gives bookmarks, 13 gives the top 50 and any
     * other value gives the full table. pos is the first page shown, and the page listener then
     * keeps it equal to the selected page.
     */
    int type,pos;
    DatabaseAccess databaseAccess;
    FragmentManager manager;
    RandomDialog dialog;
    /**
     * Preference key of the floating-button click counter, which runs from 0 up to 5 and is then
     * written back as 0.
     */
    String SHOW_AD_PREF ="show_ad";

    private String id, like, quote;
    String value;
    private String[] categories;

    ViewPager viewPager;
    PagerAdapter adapter;
    private FloatingActionButton FAB;


    /**
     * Holds the Data objects returned by DatabaseAccess; onPageSelected casts every element to
     * Data, so only such objects may be stored here.
     */
    ArrayList<Object> data = new ArrayList<>();
    private TextView Title;
    TextView page_cnt, unseen;
    SharedPreferenceManager sfm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated
        // layout uses its styles.
        setAppTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_row);
        databaseAccess = DatabaseAccess.getInstance(this);
        page_cnt = (TextView) findViewById(R.id.page_cnt);
        unseen = (TextView) findViewById(R.id.unseen);
        sfm = new SharedPreferenceManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Title = (TextView) toolbar.findViewById(R.id.toolbar_text);
        sfm.connectDB();
        // A "noti" value of "ok" marks a launch from a notification. The stored "random_not" index
        // becomes the start page, and the flag is cleared so the next launch reads the intent
        // instead.
        if (sfm.getString("noti").equals("ok")) {
            pos=sfm.getInt("random_not");
            type=1;
            sfm.setString("noti", "");
            FlurryAgent.logEvent(getResources().getString(R.string.notification));
        }
        else{
            // Missing extras default to 0, so an intent without "posi" loads the full table and
            // starts on the first page.
            type = getIntent().getIntExtra("posi", 0);
            System.out.println("***TYPE VALUE "+type);
            pos = getIntent().getIntExtra("pos", 0);
            value = getIntent().getStringExtra("val");
        }
        sfm.closeDB();
        FAB=(FloatingActionButton)findViewById(R.id.fab);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getResources().getString(R.string.floating_refresh));
                sfm.connectDB();
                // Each click adds one to the stored counter. On the fifth click the counter goes
                // from 4 to 5 and is then written back as 0, so counting starts again after every
                // five clicks.
                int cnt=sfm.getInt(SHOW_AD_PREF);
                int new_cnt=cnt+1;
                sfm.setInt(SHOW_AD_PREF,new_cnt);
                System.out.println("Show ad cnt "+new_cnt);
                if(new_cnt==5){
                    System.out.println("SHOW INTERSTITIAL AD....");
                    sfm.connectDB();
                    sfm.setInt(SHOW_AD_PREF,0);
                    sfm.closeDB();
                }
                sfm.closeDB();
                // The dialog opens on every click, whatever the counter's value.
                manager = getFragmentManager();
                dialog = new RandomDialog();
                dialog.show(manager, "dialog");
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                sfm.connectDB();
                Data dataVal = (Data) data.get(position);
                // An empty "unseen"+id key means this entry has never been shown, so it is marked
                // "true" and "unseen_cnt" drops by one only on the first visit. For example, with
                // 120 unseen, the first visit to entry 7 gives 119, and returning to it keeps 119.
                if (sfm.getString("unseen" + dataVal.id).equals("")) {
                    System.out.println("SINGLE ROW null");
                    sfm.setString("unseen" + dataVal.id, "true");
                    sfm.setInt("unseen_cnt", sfm.getInt("unseen_cnt") - 1);
                }
                unseen.setText("(" + Integer.toString(sfm.getInt("unseen_cnt")) + " unseen)");
                sfm.closeDB();
                // Pages are numbered from 1, so position 0 of 30 entries reads "1/30".
                page_cnt.setText(Integer.toString(position + 1) + "/" + Integer.toString(data.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The list is loaded and bound before the launch counter below is checked.
        viewpager();
        sfm.connectDB();
        int s = sfm.getInt("cnt");
        sfm.closeDB();
        // When the stored "cnt" equals 4, the dialog opens on launch and is made non-cancelable.
        if (s == 4) {
            manager = getFragmentManager();
            dialog = new RandomDialog();
            dialog.show(manager, "dialog");
            dialog.setCancelable(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes this screen and returns to whatever started it.
        if (menuItem.getItemId() == android.R.id.home) {
            System.out.println("Home pressed");
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Loads the list for the current type, seeds the unseen counter and binds the pager. It opens
     * the database itself and closes it at the end, so callers need not open it first.
     */
    void viewpager() {
        databaseAccess.open();
        if (type == 12) {
            Title.setText("बुकमार्क");
            data = databaseAccess.getFav();
        } else if (type == 13) {
            Title.setText("टॉप ५०");
            data = databaseAccess.get_top_50();
        } else {
            Title.setText(getResources().getString(R.string.type_text));
            data = databaseAccess.getData();
            System.out.println("SINGLE ROW ARRAYLIST "+data);
        }
        sfm.connectDB();
        // A counter of zero is reseeded from the full table's row count; for example, 200 rows
        // gives "(200 unseen)". The same reseeding happens once every entry has been seen and the
        // count is back at 0.
        if (sfm.getInt("unseen_cnt") == 0) {
            sfm.setInt("unseen_cnt", databaseAccess.getSize());
        }
        sfm.closeDB();
        adapter = new ViewPagerAdapter(getApplicationContext(), data);
        viewPager.setAdapter(adapter);
        // setCurrentItem runs after setAdapter so that pos refers to a page the adapter already
        // provides.
        viewPager.setCurrentItem(pos);
        viewPager.setPageTransformer(true, new CubeOutTransformer());
        page_cnt.setText(Integer.toString(pos + 1) + "/" + Integer.toString(data.size()));
        unseen.setText("(" + Integer.toString(sfm.getInt("unseen_cnt")) + " unseen)");
        databaseAccess.close();
    }

    /**
     * Maps the stored "AppliedTheme" name to a style. An empty value selects the green theme,
     * while a non-empty name not listed here calls no setTheme and leaves the activity's declared
     * theme.
     */
    private void setAppTheme() {
        if(!FirebaseApplication.preferenceGetString("AppliedTheme","").equals("")){
            if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Blue"))
                setTheme(R.style.ThemeApp_Blue);
            else if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Sky"))
                setTheme(R.style.ThemeApp_SkyBlue);
            else if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Red"))
                setTheme(R.style.ThemeApp_Red);
            else if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Purple"))
                setTheme(R.style.ThemeApp_Purple);
            else if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Pink"))
                setTheme(R.style.ThemeApp_Pink);
            else if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Orange"))
                setTheme(R.style.ThemeApp_Orange);
            else if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Brown"))
                setTheme(R.style.ThemeApp_Brown);
            else if (FirebaseApplication.preferenceGetString("AppliedTheme","").equals("Green"))
                setTheme(R.style.ThemeApp_Green);
        }
        else {
            setTheme(R.style.ThemeApp_Green);
        }
    }

}
