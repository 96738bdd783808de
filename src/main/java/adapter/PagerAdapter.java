/*
 * Supplies the tab fragments of a pager and shows an interstitial ad, if one is ready, whenever a
 * tab fragment is built. Position 0 yields a HomeFragment. Positions 1, 2 and 3 yield
 * DataFragments with the "position" arguments 10, 13 and 12. Any other position yields null. Each
 * build also logs a Flurry event named after the tab, with "Tab" as its source parameter. Only one
 * InterstitialAd is held at a time: the constructor starts loading the first, and each ad that is
 * shown is replaced by a newly requested one.
 */
package adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvirel.admin_jokes.R;

import fragment.DataFragment;
import fragment.HomeFragment;

import java.util.HashMap;
import java.util.Map;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This is the page count reported to the pager; getItem builds fragments only for positions 0
     * to 3.
     */
    int mNumOfTabs;
    Activity activity;

    private InterstitialAd interstitial;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, Activity activity) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.activity = activity;
        interstitial_ad();
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls this whenever it needs a page fragment, including again
        // after destroying an earlier one. The ad check and the log therefore run on every call,
        // not once per tab.
        switch (position) {
            case 0:
                displayInterstitial();
                flurry_track_source(activity.getResources().getString(R.string.home), "Tab");
                HomeFragment fragment = new HomeFragment();
                Bundle args_h = new Bundle();
                args_h.putInt("position", 0);
                fragment.setArguments(args_h);
                return fragment;
            case 1:
                displayInterstitial();
                flurry_track_source(activity.getResources().getString(R.string.all_cat), "Tab");
                DataFragment tab2 = new DataFragment();
                Bundle args = new Bundle();
                args.putInt("position", 10);
                tab2.setArguments(args);
                return tab2;
            case 2:
                displayInterstitial();
                flurry_track_source(activity.getResources().getString(R.string.top_50), "Tab");
                DataFragment tab3 = new DataFragment();
                Bundle args1 = new Bundle();
                args1.putInt("position", 13);
                tab3.setArguments(args1);
                return tab3;
            case 3:

                displayInterstitial();
                flurry_track_source(activity.getResources().getString(R.string.fav), "Tab");
                DataFragment tab4 = new DataFragment();
                Bundle args2 = new Bundle();
                args2.putInt("position", 12);
                tab4.setArguments(args2);
                return tab4;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for every position, so this adapter supplies no page titles.
        return null;
    }

    /**
     * Logs an event called name with one parameter, keyed by the source_click string resource,
     * whose value is source.
     */
    void flurry_track_source(String name, String source) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put(activity.getResources().getString(R.string.source_click), source);
        FlurryAgent.logEvent(name, articleParams);
    }


    /**
     * Replaces the held ad with a new instance and starts loading it. isLoaded stays false until
     * loading finishes, so tab fragments built before then show no ad. The listener does nothing.
     */
    public void interstitial_ad() {

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

    }

    /**
     * Shows the ad only when it has fully loaded, then at once requests the next one for a later
     * tab. An ad still loading is left alone and is not restarted.
     */
    public void displayInterstitial() {

        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial_ad();
        }
    }

}
