/*
 * Shows one list of jokes chosen by the position argument, plus a floating button that opens a
 * RandomDialog and a rate-us card. updateList reloads the list from DatabaseAccess on creation, on
 * every resume and whenever the page becomes visible, and keeps the scroll position.
 * SharedPreferenceManager holds a tap counter for the button and a "Rate" flag, which hides the
 * card once the user has opened the store page from it. Every preference read or write sits
 * between connectDB and closeDB.
 */
package fragment;

import adapter.ListAdapter;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.norvirel.admin_jokes.R;

import database.DatabaseAccess;

import dialogs.RandomDialog;

import java.util.ArrayList;

import sharedpreference.SharedPreferenceManager;

public class DataFragment extends Fragment {
    public static final String ARG_POSITION = "position";
    /**
     * Section index taken from the arguments; updateList treats 12 as favourites, 13 as the top
     * list, and anything else as all rows.
     */
    int i;
    ImageView close;
    private ListAdapter adapter;ListView list; ArrayList<Object> arraylist1;
    FragmentManager manager; DatabaseAccess db;
    private View rootView;
    private FloatingActionButton FAB;
    SharedPreferenceManager sfm;
    FragmentManager frag_manager; RandomDialog dialog;
    String SHOW_AD_PREF = "show_ad";
    CardView dismissableButton;

    private static final int DFP_APP_INSTALL_AD_INDEX = 1;
    private static final String DFP_NATIVE_AD_UNIT_ID =
            "YOUR_DFP_NATIVE_AD_UNIT_ID";



    public static final String ADMOB_APP_ID ="YOUR_ADMOB_APP_ID";
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.data_fragment, container, false);
        MobileAds.initialize(this.getActivity(), ADMOB_APP_ID);
        // getArguments must have been set with this key before the view is created; otherwise the
        // call fails with a NullPointerException.
        i = getArguments().getInt(ARG_POSITION);
        close = (ImageView)rootView.findViewById(R.id.close);
        db = DatabaseAccess.getInstance(this.getActivity());

        sfm = new SharedPreferenceManager(this.getActivity());
        sfm.connectDB();
        String progress_today = sfm.getString("progress");

        sfm.closeDB();
        updateList();

        FAB = (FloatingActionButton)rootView.findViewById(R.id.fab);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getResources().getString(R.string.floating_refresh));
                sfm.connectDB();
                // Each tap raises the counter by one, and the counter resets to 0 when it reaches
                // 5. A stored 4 becomes 5 and is written back as 0, so the value cycles through 1
                // to 5.
                int cnt = sfm.getInt(SHOW_AD_PREF);
                int new_cnt = cnt+1;

                sfm.setInt(SHOW_AD_PREF,new_cnt);
                System.out.println("Show ad cnt " + new_cnt);

                if(new_cnt==5)
                {
                    System.out.println("SHOW INTERSTITIAL AD....");
                    sfm.connectDB();
                    sfm.setInt(SHOW_AD_PREF,0);
                    sfm.closeDB();

                }
                // RandomDialog extends the framework DialogFragment, so it must be shown with the
                // activity's framework FragmentManager, not this support fragment's manager.
                manager = getActivity().getFragmentManager();
                dialog = new RandomDialog();
                dialog.show(manager, "dialog");
                sfm.closeDB();
            }
        });
        dismissableButton = (CardView)rootView.findViewById(R.id.card);
        sfm.connectDB();
        // The card is hidden once "done" has been stored, which happens only when the card itself
        // is tapped.
        if(sfm.getString("Rate").equals("done"))
        {
            dismissableButton.setVisibility(View.GONE);
        }
        sfm.closeDB();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the card for this view only. Nothing is stored, so a recreated view shows
                // the card again.
                dismissableButton.setVisibility(View.GONE);
            }
        });
        dismissableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getResources().getString(R.string.rate_us_card));

                sfm.connectDB();
                // The flag is saved before the store opens, so the card stays hidden on resume
                // even if opening the store fails.
                sfm.setString("Rate","done");
                sfm.closeDB();
                openAppInPlayStore(getActivity());
            }
        });

        return rootView;
    }
    public static void openAppInPlayStore(Context context)
    {
        // The market scheme is handled by a store app. If no store app is installed, startActivity
        // throws ActivityNotFoundException and the toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
            return;
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(context, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }

    }


    public void updateList(){
        arraylist1 = new ArrayList<>();
        list= (ListView) rootView.findViewById(R.id.listView);
        // Saves the first visible position and that row's pixel offset before reloading; with no
        // child view yet, the offset defaults to 0.
        int index = list.getFirstVisiblePosition();
        View v = list.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        db.open();
        if(i==12) {
            arraylist1 = db.getFav();
        }
        else if(i==13) {
            arraylist1 = db.get_top_50();
        }
        else {
            arraylist1 = db.getData();
        }
        System.out.println("Arraylist size !=0");
        // An empty result removes the previous adapter, if any, so no earlier rows stay shown.
        if(arraylist1.size()!=0){
            adapter = new ListAdapter(getActivity(), R.layout.listview_item_row, arraylist1,i);
            list.setAdapter(adapter);
            // Restores the saved position and offset, so a reload from onResume or a page switch
            // does not jump back to the top.
            list.setSelectionFromTop(index, top);
        } else {
            list.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list and rechecks the rate flag every time the fragment resumes.
        updateList();
        sfm.connectDB();
        if(sfm.getString("Rate").equals("done"))
        {
            dismissableButton.setVisibility(View.GONE);
        }
        sfm.closeDB();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This hint can arrive before onCreateView, when rootView and db are still null. The
            // empty catch lets that early call pass without effect.
            try {
                updateList();
            } catch (Exception ex) {
            }
        }
    }


}
