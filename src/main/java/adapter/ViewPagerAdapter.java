/*
 * Pages through a list of Data quotes, building one view per page with a share button and a
 * favourite checkbox. instantiateItem inflates the page, adds it to the container and returns the
 * view itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * casts the key back to a View to remove it. Toggling a favourite updates the "fav" plus id
 * boolean in shared preferences, then inserts or deletes the item in the favourites table through
 * DatabaseAccess.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.flurry.android.FlurryAgent;
import com.norvirel.admin_jokes.Data;
import com.norvirel.admin_jokes.NetworkConnection;
import com.norvirel.admin_jokes.R;

import database.DatabaseAccess;

import java.util.ArrayList;

import sharedpreference.SharedPreferenceManager;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * Elements must be Data, because instantiateItem casts each one.
     */
    ArrayList<Object> data = null;
    int temp = 0;

    Context context;
    LayoutInflater inflater;


    SharedPreferenceManager sfm;


    int currentCount = 0;
    DatabaseAccess db;

    Firebase ref;





    /**
     * Overwritten each time a page is built, with the "image" plus id preference of that page's
     * item.
     */
    Boolean val;


    public ViewPagerAdapter(Context context, ArrayList<Object> data) {

        this.context = context;
        this.data = data;


        sfm = new SharedPreferenceManager(context);
        db = DatabaseAccess.getInstance(context);
        ref = new Firebase("https://jokes-data.firebaseio.example/jokes_data");

        currentCount = data.size();

    }

    @Override
    public int getCount() {
        // The list is read on every call. After the list changes, the owner must call
        // notifyDataSetChanged before the pager sees the new count.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation returns POSITION_UNCHANGED, so notifyDataSetChanged keeps the
        // existing pages instead of rebuilding them.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The view is inflated with attachToRoot false and then added explicitly below, because a
        // PagerAdapter must add its own page views to the container.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item, container,
                false);


        final TextView txtQuote = (TextView) itemView.findViewById(R.id.single_sen);
        ImageButton btn_share = (ImageButton) itemView.findViewById(R.id.share);
        container.addView(itemView);


        CheckBox check = (CheckBox) itemView.findViewById(R.id.fav_check);


        final Data data1 = (Data) this.data.get(position);
        txtQuote.setText(data1.quote);


        // Only prints the stored "unseen" value for this page position; nothing else reads it.
        sfm.connectDB();
        System.out.println("shared value " + sfm.getString("unseen" + position) + " position " + position);
        sfm.closeDB();


        val = sfm.getBoolean("image" + data1.id);


        // The checked state is restored before the listener is attached, so restoring it does not
        // fire the listener. Every call inflates a new view, so no old listener can remain
        // attached.
        check.setChecked(sfm.getBoolean("fav" + data1.id));

        new NetworkConnection(context);


        // The order is: log the event, save the preference, then update the database. Checking
        // parses the id as an int, so a non-numeric id throws NumberFormatException after the
        // preference is written.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                             @Override
                                             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                 FlurryAgent.logEvent(context.getResources().getString(R.string.indi_book));
                                                 sfm.setBoolean(
                                                         "fav" + data1.id, isChecked);
                                                 sfm.closeDB();

                                                 db.open();
                                                 if (isChecked) {
                                                     db.addFav(
                                                             Integer.parseInt(data1.id), data1.quote, data1.like);
                                                     Toast.makeText(context, "बुकमार्क मध्ये जोडले ", Toast.LENGTH_SHORT).show();

                                                 } else {
                                                     db.deleteFav(data1.id);
                                                     Toast.makeText(context, "बुकमार्क मधून काढले ", Toast.LENGTH_SHORT).show();

                                                 }

                                                 db.close();

                                             }
                                         }

        );


        // Shares the quote text plus a fixed trailing line as a plain-text ACTION_SEND. Exceptions
        // from startActivity are caught and ignored, so the tap does nothing when no app can take
        // the intent.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent(context.getResources().getString(R.string.indi_share));


                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");

                String link = "\n\nअजून अॅडमिन जोक्ससाठी डाउनलोड करा 'अॅडमिन जोक्स'\n" +
                        " https://play.google.com/store/apps/details?id=com.norvirel.admin_jokes&referrer=utm_source%3Dshradminjokes";
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, txtQuote.getText() + link);
                try {
                    whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(whatsappIntent);
                } catch (Exception ex) {
                }


            }


        });


        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }


}
