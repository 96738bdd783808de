/*
 * Checks the joke screens against the shipped joke file. It covers the home tab's random joke,
 * joke of the day and card strip, the top-50 table refreshed each day, the all-jokes and top-50
 * list tabs, bookmarking from a row checkbox, and sharing. Tables are read through DatabaseAccess
 * and compared with jokes(), whose index i is the joke with id i+1; that is how an opened viewer's
 * "pos" extra is checked.
 */
package com.norvirel.admin_jokes;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import adapter.RecyclerViewHolder;
import database.DatabaseAccess;
import database.DatabaseOpenHelper;
import dialogs.RandomDialog;
import fragment.DataFragment;
import fragment.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JokesTest extends AppHarness {

    /**
     * Starts MainActivity and taps a drawer entry by view id, then idles so that the fragment
     * transaction the tap commits is applied before any page is looked up.
     */
    private MainActivity openDrawerPage(int id) {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(id).performClick();
        idle();
        return main;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<Object> table(String name) {
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        // Any name other than fav reads the top-50 table, and the connection is left open for
        // later calls in the same test.
        return name.equals("fav") ? db.getFav() : db.get_top_50();
    }

    @Test
    public void homeTabShowsJokesAndOpensEachInTheViewer() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View home = page(main, HomeFragment.class, 0).getView();
        List<String> jokes = jokes();
        TextView random = (TextView) home.findViewById(R.id.text);
        // The text is cleared first, so the check below can pass only if the refresh button put a
        // joke there.
        random.setText("");
        home.findViewById(R.id.refresh_btn).performClick();
        // Advances the main looper by 700 ms so that delayed work posted by the refresh runs.
        idleFor(700);
        assertTrue(jokes.contains(random.getText().toString()));
        random.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleRow.class.getName(), open.getComponent().getClassName());
        // The viewer's "pos" extra is a zero-based index into the joke list, so jokes.get(pos)
        // must equal the tapped text.
        assertEquals(random.getText().toString(), jokes.get(open.getIntExtra("pos", -1)));

        home.findViewById(R.id.text_day).performClick();
        assertEquals(text(home, R.id.text_day), jokes.get(shadowOf(main).getNextStartedActivity().getIntExtra("pos", -1)));

        RecyclerView strip = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertEquals(5, strip.getAdapter().getItemCount());
        // A holder is created and bound to position 3 directly, so its title can be clicked
        // without laying out the strip.
        RecyclerViewHolder card = (RecyclerViewHolder) strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(card, 3);
        card.title.performClick();
        assertEquals(card.title.getText().toString(), jokes.get(shadowOf(main).getNextStartedActivity().getIntExtra("pos", -1)));
    }

    @Test
    public void jokeOfTheDayIsKeptForTheDayAndANewDayRefillsTop50() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        String day = text(page(main, HomeFragment.class, 0).getView(), R.id.text_day);
        List<String> jokes = jokes();
        HashSet<String> ids = new HashSet<>();
        for (Object row : table("top50")) {
            Data data = (Data) row;
            // Each top-50 row must have a distinct id, and its text must equal line id-1 of the
            // shipped file.
            assertTrue(ids.add(data.id));
            assertEquals(jokes.get(Integer.parseInt(data.id) - 1), data.quote);
        }
        assertFalse(ids.isEmpty());
        // The marker shows up as the last top-50 row below, so a second start on the same day must
        // leave both the table and the day's joke untouched.
        DatabaseAccess.getInstance(app).addData(999, "marker", 0);

        main = start(MainActivity.class, null);
        assertEquals(day, text(page(main, HomeFragment.class, 0).getView(), R.id.text_day));
        assertEquals("marker", ((Data) table("top50").get(table("top50").size() - 1)).quote);

        // A past date2 makes the next start treat today as a new day: top50 is refilled without
        // the marker, date1 and date2 end up equal, and the shown joke of the day is the one
        // stored under day1.
        prefs.setString("date2", "2000/01/01");
        main = start(MainActivity.class, null);
        for (Object row : table("top50")) {
            assertFalse("marker".equals(((Data) row).quote));
        }
        assertEquals(prefs.getString("date1"), prefs.getString("date2"));
        assertEquals(prefs.getString("day1"), text(page(main, HomeFragment.class, 0).getView(), R.id.text_day));
    }

    @Test
    public void withOneJokeTheHomeTabAndTheRandomDialogShowIt() throws Exception {
        SQLiteDatabase data = new DatabaseOpenHelper(app).getWritableDatabase();
        // Deleting every row except id 1 leaves exactly one joke, the edge case where every random
        // pick must be index 0.
        data.delete("data", "id > ?", new String[]{"1"});
        data.close();
        MainActivity main = openDrawerPage(R.id.text_tomane);
        page(main, DataFragment.class, 10).getView().findViewById(R.id.fab).performClick();
        idle();
        RandomDialog dialog = (RandomDialog) main.getFragmentManager().findFragmentByTag("dialog");
        assertEquals(jokes().get(0), text(dialog.getView(), R.id.random));
        main.findViewById(R.id.text_home).performClick();
        idle();
        assertEquals(jokes().get(0), text(page(main, HomeFragment.class, 0).getView(), R.id.text));
        assertEquals(jokes().get(0), text(page(main, HomeFragment.class, 0).getView(), R.id.text_day));
    }

    @Test
    public void listTabsShowOneRowAJokeAndOpenTheViewerAtIt() throws Exception {
        MainActivity main = openDrawerPage(R.id.text_tomane);
        ListView all = (ListView) page(main, DataFragment.class, 10).getView().findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            rows.add(text(all.getAdapter().getView(i, null, all), R.id.txt_Quote));
        }
        assertEquals(jokes(), rows);
        all.getAdapter().getView(4, null, all).findViewById(R.id.txt_Quote).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(4, open.getIntExtra("pos", -1));
        assertEquals(10, open.getIntExtra("posi", -1));

        ListView top = (ListView) page(main, DataFragment.class, 13).getView().findViewById(R.id.listView);
        assertEquals(table("top50").size(), top.getAdapter().getCount());
        top.getAdapter().getView(1, null, top).findViewById(R.id.txt_Quote).performClick();
        assertEquals(13, shadowOf(main).getNextStartedActivity().getIntExtra("posi", -1));
    }

    @Test
    public void rowCheckboxAddsAndRemovesTheBookmark() throws Exception {
        MainActivity main = openDrawerPage(R.id.text_tomane);
        ListView all = (ListView) page(main, DataFragment.class, 10).getView().findViewById(R.id.listView);
        // Row 2 starts unchecked; the first click adds it to fav and shows one toast, and the
        // second click removes it and shows the other.
        CheckBox check = (CheckBox) all.getAdapter().getView(2, null, all).findViewById(R.id.fav_check);
        check.performClick();
        assertEquals("बुकमार्क मध्ये जोडले  ", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.text_bookmark).performClick();
        idle();
        ListAdapter bookmarks = ((ListView) page(main, DataFragment.class, 12).getView().findViewById(R.id.listView)).getAdapter();
        assertEquals(1, bookmarks.getCount());
        assertEquals(jokes().get(2), ((Data) bookmarks.getItem(0)).quote);
        assertTrue(((CheckBox) all.getAdapter().getView(2, null, all).findViewById(R.id.fav_check)).isChecked());
        // Dropping the singleton and reading fav again shows that the bookmark reached the
        // database and was not only held in memory.
        forgetDatabaseAccess();
        assertEquals(1, table("fav").size());

        check.performClick();
        assertEquals("बुकमार्क मधून काढले  ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, table("fav").size());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Paging away to item 2 and back to item 3 makes the bookmark page reload, and after the
        // removal it must show no rows.
        pager.setCurrentItem(2, false);
        idle();
        pager.setCurrentItem(3, false);
        idle();
        assertEquals(0, ((ListView) page(main, DataFragment.class, 12).getView().findViewById(R.id.listView)).getCount());
    }

    @Test
    public void jokesAndTheAppAreSharedAsText() throws Exception {
        MainActivity main = openDrawerPage(R.id.text_tomane);
        ListView all = (ListView) page(main, DataFragment.class, 10).getView().findViewById(R.id.listView);
        all.getAdapter().getView(0, null, all).findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(jokes().get(0) + "\n\n"));

        // With checkActivities on, starting an activity that nothing resolves throws, so with no
        // share target installed the home button must fall back to a toast.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.text_home).performClick();
        idle();
        page(main, HomeFragment.class, 0).getView().findViewById(R.id.fab).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }
}
