/*
 * Lists promoted apps read from a Firebase location and skips any whose package is already
 * installed on the device. Each added child appends its image URL, link and name to three parallel
 * lists at the same index, and a new vizadapter over those lists is set on the ListView. Tapping a
 * row opens that index's link with a referrer suffix and logs the app name to Flurry. The child
 * listener is registered in onCreateView and removed in onDestroyView.
 */
package fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.flurry.android.FlurryAgent;
import com.norvirel.admin_jokes.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OtherAppsFragment extends Fragment {


    /**
     * Parallel lists: index n in each describes the same app. They are appended together only in
     * onChildAdded.
     */
    ArrayList<String> AppName = new ArrayList<String>();
    ArrayList<String> AppLink = new ArrayList<String>();
    ArrayList<String> ImageLink = new ArrayList<String>();
    ListView appList;
    Firebase ref;
    ChildEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.other_apps, container, false);
        appList = (ListView) rootView.findViewById(R.id.listView);


        ref = new Firebase("https://promo-db.example/links");
        // The listener hands every child again, so a recreated view starts from empty lists.
        AppName.clear();
        AppLink.clear();
        ImageLink.clear();

        listener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                HashMap<String, Object> map = dataSnapshot.getValue(HashMap.class);


                // Only list apps that are not installed yet; the package name follows the last '='
                if (isPackageInstalled(map.get("link").toString().substring(map.get("link").toString().lastIndexOf("=") + 1), getActivity())) {
                    // For a link ending in "id=com.example.app" the checked name is
                    // "com.example.app". With no '=' in the link, lastIndexOf gives -1 and the
                    // whole link is checked.
                    System.out.println("IF CALLED");

                } else {
                    ImageLink.add(map.get("img").toString());
                    AppLink.add(map.get("link").toString());
                    AppName.add(map.get("name").toString());
                    // A fresh adapter over the same three lists is set after every addition, so
                    // the list shows all apps received so far.
                    vizadapter adapter = new vizadapter(getActivity(), AppName, AppLink, ImageLink);
                    appList.setAdapter(adapter);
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

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same parallel lists the adapter shows, so it selects the
                // matching link and name.
                openAppInPlayStore(getActivity(), position);
                flurry_track(AppName.get(position));
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ref.removeEventListener(listener);
        super.onDestroyView();
    }

    static class vizadapter extends ArrayAdapter<String> {

        Context context;
        /**
         * Static, so each new adapter replaces the value for every instance.
         */
        public static ArrayList<String> app_link = new ArrayList<String>();

        ArrayList<String> app_name = new ArrayList<String>();
        ArrayList<String> img_link = new ArrayList<String>();
        private int lastPosition = -1;

        public vizadapter(Context c, ArrayList<String> app_name, ArrayList<String> app_link, ArrayList<String> img_link) {
            // app_name is the backing list, so the row count follows its size, and img_link must
            // be at least as long.
            super(c, R.layout.launcher_single_row, R.id.textView, app_name);
            this.context = c;
            this.app_name = app_name;
            vizadapter.app_link = app_link;
            this.img_link = img_link;


        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;

            // Reuses a recycled row when the ListView supplies one and inflates a new row only
            // otherwise.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.launcher_single_row, parent, false);
            }


            ImageView myImage = (ImageView) row.findViewById(R.id.imageView);
            TextView myTitle = (TextView) row.findViewById(R.id.textView);


            // Picasso loads the image URL for this index into the row's ImageView.
            Picasso.with(context).load(img_link.get(position)).into(myImage);


            myTitle.setText(app_name.get(position));


            lastPosition = position;


            return row;

        }

    }

    /**
     * Returns true when the package manager knows the package name; NameNotFoundException means it
     * is not installed.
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

    public void openAppInPlayStore(Context context, int pos) {
        // Appends a referrer parameter with '&', so the stored link is expected to already contain
        // a query string.
        Uri uri = Uri.parse(AppLink.get(pos) + "&referrer=utm_source%3Dadmin_jokes");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can handle the view intent for the link.
            Toast.makeText(context, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the click event with the app name under the "In App Page" parameter.
     */
    void flurry_track(String app_name) {
        Map<String, String> articleParams = new HashMap<>();
        articleParams.put("In App Page", app_name);
        FlurryAgent.logEvent(getActivity().getResources().getString(R.string.source_click), articleParams);
    }
}
