/*
 * Shows one randomly chosen joke in a borderless dialog and lets the user share its text through a
 * send intent or bookmark it. On creation every row is read from DatabaseAccess, a random index
 * picks one Data entry, and that entry stays in the field d so both click handlers act on the same
 * row. Bookmark state is kept in two places that change together: a boolean preference keyed by
 * the row id, which sets the checkbox, and a row in the favourites table, added or removed with
 * it.
 */
package dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.norvirel.admin_jokes.Data;
import com.norvirel.admin_jokes.R;

import database.DatabaseAccess;

import java.util.ArrayList;
import java.util.Random;

import sharedpreference.SharedPreferenceManager;

public class RandomDialog extends DialogFragment {
    CheckBox bookmark; ImageButton share;
    /**
     * arrayList holds every row returned by getData; d is the row on screen and randomNumber is
     * its index in arrayList.
     */
    private ArrayList<Object> arrayList; DatabaseAccess db;Data d; private int randomNumber;
    SharedPreferenceManager sfm;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the dialog window hosts the view, not a container.
        View view = inflater.inflate(R.layout.random_dialog, null, false);
        // The no-title feature has to be requested before the window gets its content, which the
        // dialog sets only after onCreateView returns, so this call cannot move later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background is drawn around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sfm = new SharedPreferenceManager(getActivity());
        final TextView textView = (TextView) view.findViewById(R.id.random);
        bookmark = (CheckBox) view.findViewById(R.id.fav_check);
        share = (ImageButton) view.findViewById(R.id.share);
        db = DatabaseAccess.getInstance(getActivity());
        // The list stays in memory after close, so the handlers below read d without touching the
        // database again.
        db.open();
        arrayList = db.getData();
        db.close();
        randomNumber = randomNumber();
        d = (Data)arrayList.get(randomNumber);
        textView.setText(d.quote);
        System.out.println("random " + randomNumber);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getActivity().getResources().getString(R.string.indi_share));

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                String link = "\n\nअजून अॅडमिन जोक्ससाठी डाउनलोड करा \'अॅडमिन जोक्स\'\n https://play.google.com/store/apps/details?id=com.norvirel.admin_jokes" +
                        "&referrer=utm_source%3Dshradminjokes";
                // The shared text is the quote as shown, followed by the promotional footer built
                // above.
                whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, textView.getText() + link);

                // Any exception from startActivity, for example when no app accepts ACTION_SEND,
                // is swallowed, so a failed share does nothing.
                try {
                    whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(whatsappIntent);
                } catch (Exception ex) {
                }

            }
        });
        // The listener is cleared before the stored state is applied, so restoring the checkbox
        // does not run the bookmark handler; the real handler is attached only afterwards.
        bookmark.setOnCheckedChangeListener(null);

        // The key is "fav" followed by the row id; an id of "42" reads "fav42", the same key
        // written when the box is toggled.
        bookmark.setChecked(sfm.getBoolean("fav"+d.id));
        bookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FlurryAgent.logEvent(getActivity().getResources().getString(R.string.indi_book));
                db.open();
                sfm.setBoolean("fav"+d.id, isChecked);
                sfm.closeDB();
                if (isChecked) {
                    // parseInt needs a numeric id string, and a non-numeric id throws
                    // NumberFormatException here.
                    db.addFav(Integer.parseInt(d.id), d.quote, d.like);
                    Toast.makeText(getActivity(), "बुकमार्क मध्ये जोडले  ",Toast.LENGTH_SHORT).show();
                } else {
                    db.deleteFav(d.id);
                    Toast.makeText(getActivity(), "बुकमार्क मधून काढले  ", Toast.LENGTH_SHORT).show();
                }
                db.close();
            }

        });

        return view;
    }

    /**
     * Returns an index from 0 to size-1 inclusive. For 10 rows max is 9 and nextInt(10) gives 0 to
     * 9. The list needs at least one row: with none nextInt receives 0 and throws
     * IllegalArgumentException.
     */
    int randomNumber() {
        int min = 0, max=arrayList.size()-1;
        Random r=new Random();
        int i = r.nextInt((max - min) + 1) + min;
        return i;
    }
}
