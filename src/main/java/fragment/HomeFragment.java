/*
 * Shows a home screen built from database rows: a quote of the day, a random quote that can be
 * refreshed, and a horizontal strip of five random entries that scrolls by itself. onCreateView
 * stores today's date as "date1" before quoteOfDay compares it with "date2", so the daily pick and
 * the top 50 refill happen once per calendar day. Each draw writes its index to the shared field
 * ran, and the click handlers pass an index to SingleRow as "pos". A Timer posts the strip's
 * scroll step to a main-thread Handler until onDestroyView cancels it, and onResume draws a new
 * random quote each time.
 */
package fragment;

import adapter.RecyclerView_Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.norvirel.admin_jokes.Data;
import com.norvirel.admin_jokes.R;
import com.norvirel.admin_jokes.SingleRow;

import database.DatabaseAccess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import sharedpreference.SharedPreferenceManager;

public class HomeFragment extends Fragment {

    /**
     * Rows loaded by setRandomSentence; the shown quote is the element at index ran.
     */
    ArrayList<Object> random = new ArrayList<>();
    ArrayList<Object> random_list = new ArrayList<>();
    /**
     * Entries of the auto-scrolling strip, filled once per view by populateRecyclerView and handed
     * to the adapter.
     */
    ArrayList<Object> random_5_list = new ArrayList<>();
    private RecyclerView recyclerView;
    TextView text_of_day, random_text;
    DatabaseAccess db;
    public static final String ARG_POSITION = "position";
    /**
     * Next strip position to scroll to; Update resets it to 0 once it reaches the strip size.
     */
    private int currentPage = 0;
    private Handler handler = new Handler();
    int i;
    FloatingActionButton FAB;
    ImageView btn_refresh;
    Runnable Update;
    String link;
    SharedPreferenceManager sfm;
    /**
     * Index of the most recent random draw from any of the three pickers. After onResume or a
     * refresh it is the index of the quote in random_text.
     */
    private int ran;
    int colors[];
    /**
     * Created in populateRecyclerView and cancelled in onDestroyView.
     */
    Timer swipeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.home_fragment, container, false);


        db = DatabaseAccess.getInstance(getActivity());

        // Share text: the app name, a newline, then a store listing link built from this app's
        // package name.
        link = getResources().getString(R.string.app_name) + " - \n" + " https://play.google.com/store/apps/details?id=" + getActivity()
                .getPackageName();

        random_text = (TextView) rootView.findViewById(R.id.text);
        text_of_day = (TextView) rootView.findViewById(R.id.text_day);
        btn_refresh = (ImageView) rootView.findViewById(R.id.refresh_btn);

        sfm = new SharedPreferenceManager(getContext());
        sfm.connectDB();
        // Today is written before quoteOfDay runs, so its comparison with "date2" sees the current
        // date.
        sfm.setString("date1", giveDate());

        sfm.closeDB();

        System.out.println("CURRENT DATE :" + giveDate());

        quoteOfDay();


        FAB = (FloatingActionButton) rootView.findViewById(R.id.fab);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getResources().getString(R.string.floating_share));
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                // Limits the share to one messaging app's package. If that app is missing,
                // startActivity throws and the catch shows a toast instead.
                waIntent.setPackage("com.whatsapp");
                // The referrer suffix is appended to the link, which already carries a query
                // string, hence '&'.
                waIntent.putExtra(Intent.EXTRA_TEXT, link + "&referrer=utm_source%3Dshrwts");

                try {
                    startActivity(waIntent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        random_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SingleRow.class);
                // Passes the index of the last draw. After onResume and after each refresh that is
                // setRandomSentence's draw, which matches the text shown.
                intent.putExtra("pos", ran);
                intent.putExtra("val", "app");
                startActivity(intent);
            }
        });


        text_of_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                sfm.connectDB();
                Intent intent = new Intent(getActivity(), SingleRow.class);
                // Reads the quote-of-day index that quoteOfDay saved, so the same entry opens for
                // the rest of the day, even after a restart.
                int id = sfm.getInt("ran");
                intent.putExtra("pos", id);
                intent.putExtra("val", "app");
                startActivity(intent);
                sfm.closeDB();
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent(getResources().getString(R.string.refresh));
                Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.clockwise);
                btn_refresh.startAnimation(animation1);

                // The new sentence is set 700 ms after the spin animation starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRandomSentence();
                    }
                }, 700);

            }
        });


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Horizontal and not reversed, so the strip scrolls left to right through positions 0..4.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);


        setViewPager();


        return rootView;
    }


    void setViewPager() {
        populateRecyclerView();

    }

    private void populateRecyclerView() {


        db.open();
        ArrayList<Object> arrayList = db.getData();
        // Records the drawn row indices in strip order; the adapter receives them with the rows.
        final int[] position = new int[5];
        int min1 = 0;
        // Five draws with replacement, so the strip can repeat an entry. Any failure, such as
        // an empty table making the bound zero, stops the loop and leaves a shorter strip.
        for (int i = 0; i < 5; i++) {
            try {
                int max1 = arrayList.size() - 1;
                Random r1 = new Random();
                // Picks an index in [0, size-1]. For example, with 10 rows max1 is 9 and
                // nextInt(10) gives 0..9.
                ran = r1.nextInt(max1 - min1 + 1) + min1;

                random_5_list.add(arrayList.get(ran));

                position[i] = ran;

            } catch (Exception e) {
                break;
            }
        }

        Update = new Runnable() {
            @Override
            public void run() {
                // With 5 entries the scroll targets run 0, 1, 2, 3, 4, and then currentPage hits 5
                // and is reset to 0. With an empty strip it stays at 0.
                if (currentPage == (random_5_list.size())) {
                    currentPage = 0;
                }
                recyclerView.smoothScrollToPosition(currentPage++);
            }
        };


        swipeTimer = new Timer();
        // First scroll after 10 s, then every 10 s, until onDestroyView cancels it. The timer
        // thread only posts to the main-thread handler, because the RecyclerView must be touched
        // on the UI thread.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 10000, 10000);

        colors = getActivity().getResources().getIntArray(R.array.rainbow);
        final RecyclerView_Adapter adapter = new RecyclerView_Adapter(getActivity(), random_5_list, position);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the database and returns the list from db.getData(), also kept in random_list. Every
     * picker in this class draws from this list.
     */
    ArrayList<Object> get_random_sentence() {
        db.open();
        random_list = db.getData();

        return random_list;
    }

    /**
     * Compares today ("date1") with the day of the last pick ("date2"). On a new day it rebuilds
     * the top 50 table and saves a new quote; on the same day it shows the saved text.
     */
    public void quoteOfDay() {
        sfm.connectDB();

        String date1 = sfm.getString("date1");
        String date2 = sfm.getString("date2");


        // On a new day, refill the top 50 table and pick a new quote of the day
        if (!(date1.equals(date2))) {

            ArrayList<Object> random = get_random_sentence();

            String text = "";
            Data random_sen = null;

            int min1 = 0;

            // Clears the top 50 table so the fifty adds below replace the previous day's set
            // rather than extend it.
            db.deleteData();

            System.out.println("TOP 50data " + db.get_top_50());
            // Fifty draws with replacement from indices 0..size-1. The same row can be added more
            // than once.
            for (int i = 0; i < 50; i++) {

                int max1 = (random.size() - 1);
                Random r1 = new Random();
                ran = r1.nextInt(max1 - min1 + 1) + min1;

                random_sen = (Data) random.get(ran);

                db.addData(Integer.parseInt(random_sen.id), random_sen.quote, random_sen.like);

                System.out.println("TOP 50data " + db.get_top_50());

            }
            // The last of the fifty draws becomes the quote of the day, and ran still holds its
            // index, which is saved next.
            text = random_sen.quote;
            text_of_day.setText(text);

            sfm.connectDB();
            // Saves the text, its index and today's date together. Because "date2" now equals
            // "date1", later calls on the same day take the else branch.
            sfm.setString("day1", text);
            sfm.setInt("ran", ran);
            sfm.setString("date2", giveDate());

        } else {
            sfm.connectDB();
            // Same day: the saved text is shown and the index saved under "ran" stays as it was.
            String day_quote = sfm.getString("day1");

            sfm.closeDB();
            text_of_day.setText(day_quote);


        }
    }

    @Override
    public void onDestroyView() {
        // Stops the scroll timer so no further Update posts reach a RecyclerView whose view is
        // gone.
        swipeTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView and again on every return to the fragment, so the random quote
        // changes each time.
        setRandomSentence();
    }

    /**
     * Same index rule as the strip: [0, size-1]. It needs at least one row, because nextInt
     * rejects a bound of 0.
     */
    void setRandomSentence() {
        random = get_random_sentence();

        int min1 = 0;

        int max1 = (random.size() - 1);
        Random r1 = new Random();
        ran = r1.nextInt(max1 - min1 + 1) + min1;
        // The list elements are cast to Data; only the quote field is shown here.
        Data random_sentence = (Data) random.get(ran);
        random_text.setText(random_sentence.quote);

    }

    public String giveDate() {
        String formattedDate = null;

        Calendar cal = Calendar.getInstance();
        // Formats in the default time zone. Two calls on the same local calendar day give equal
        // strings, and quoteOfDay relies on that equality.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        formattedDate = sdf.format(cal.getTime());

        return formattedDate;
    }

}
