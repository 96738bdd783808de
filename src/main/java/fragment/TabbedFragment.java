/*
 * Hosts a four-tab screen in which a TabLayout and a ViewPager stay in step and open on the page
 * given by the "position" argument. Page swipes move the tab strip through
 * TabLayoutOnPageChangeListener. Tab taps move the pager, refresh the adapter and set the activity
 * title from the nav_array entry at the same index.
 */
package fragment;

import adapter.PagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.norvirel.admin_jokes.MainActivity;
import com.norvirel.admin_jokes.R;

public class TabbedFragment extends Fragment {

    public static final String ARG_POSITION = "position";
    private InterstitialAd interstitial;
    private Fragment x;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.tabbed_fragment, container, false);


        // Arguments must be set by the caller. A missing "position" key makes getInt return 0,
        // which opens the first tab.
        int i = getArguments().getInt(ARG_POSITION);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("होम"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.type_text)));
        tabLayout.addTab(tabLayout.newTab().setText("टॉप ५०"));
        tabLayout.addTab(tabLayout.newTab().setText("बुकमार्क"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The pager's page count comes from the tab count, four here, so tab and page indices line
        // up one to one.
        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), getActivity());
        viewPager.setAdapter(adapter);

        // Indexed by tab position in onTabSelected, so nav_array needs at least four entries.
        final String titles[] = getResources().getStringArray(R.array.nav_array);
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Set after the listener is added, so the tab strip selects the tab of the page shown.
        viewPager.setCurrentItem(i);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's index becomes the current page, keeping the pager in step
                // with tapped tabs.
                viewPager.setCurrentItem(tab.getPosition());

                // The host activity must be MainActivity, because the title is set through that
                // cast.
                adapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).setTitle(titles[tab.getPosition()]);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return rootView;
    }


}
