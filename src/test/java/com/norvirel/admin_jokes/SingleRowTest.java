/*
 * Runs the SingleRow joke viewer under the AppHarness test base and checks what it shows and
 * stores. Each test opens the viewer with a list type ("posi"), a start position ("pos") and
 * "val". The helpers read text views, find the pager page showing a joke, jump to a page and drain
 * the main looper, and scan the favourites table through DatabaseAccess. The tests cover the page
 * and unseen counters, the random dialog's share and bookmark, and the page checkbox, which must
 * keep the "fav"+id preference and the favourites table in step.
 */
package com.norvirel.admin_jokes;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import database.DatabaseAccess;
import dialogs.RandomDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingleRowTest extends AppHarness {

    private static SingleRow open(int type, int pos) {
        return start(SingleRow.class, new Intent().putExtra("posi", type).putExtra("pos", pos).putExtra("val", "app"));
    }

    private static String text(SingleRow viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    /** The pager page that shows the given joke. */
    private static View pageOf(SingleRow viewer, String joke) {
        // Only pages the pager has already created are searched, so the joke must be on or next to
        // the current item.
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.single_sen)).getText().toString().equals(joke)) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + joke);
    }

    /**
     * Jumping without smooth scroll and then idling lets page-change work posted to the main
     * looper update the counters before the caller asserts.
     */
    private static void swipe(SingleRow viewer, int position) {
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(position, false);
        idle();
    }

    /**
     * Ids are strings of the joke's list index plus one, as built in the random-dialog test.
     */
    private boolean bookmarked(String id) {
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        for (Object row : db.getFav()) {
            if (((Data) row).id.equals(id)) return true;
        }
        return false;
    }

    @Test
    public void viewerSwipesThroughTheChosenListWithItsCounters() throws Exception {
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        // Each row's id is the joke's index plus one. List type 13 then shows just these two rows,
        // so opening at position 1 shows the second row and reads "2/2".
        db.addData(5, jokes().get(4), 0);
        db.addData(9, jokes().get(8), 0);
        SingleRow viewer = open(13, 1);
        assertEquals("टॉप ५०", text(viewer, R.id.toolbar_text));
        assertEquals("2/2", text(viewer, R.id.page_cnt));
        pageOf(viewer, jokes().get(8));
        swipe(viewer, 0);
        assertEquals("1/2", text(viewer, R.id.page_cnt));
        // The cube-out turn leaves the next page turned a quarter about its edge.
        assertEquals(90f, pageOf(viewer, jokes().get(8)).getRotationY(), 0.01f);
        assertEquals("(11 unseen)", text(viewer, R.id.unseen));
    }

    @Test
    public void unseenCountDropsOncePerJokeAndRestartsFromZero() throws Exception {
        int size = jokes().size();
        SingleRow viewer = open(10, 2);
        // The counter is one-based: with 20 jokes, position 2 reads "3/20" and "(19 unseen)".
        assertEquals("3/" + size, text(viewer, R.id.page_cnt));
        assertEquals("(" + (size - 1) + " unseen)", text(viewer, R.id.unseen));
        swipe(viewer, 3);
        assertEquals("(" + (size - 2) + " unseen)", text(viewer, R.id.unseen));
        // Going back to a page already seen must not lower the count again.
        swipe(viewer, 2);
        assertEquals("(" + (size - 2) + " unseen)", text(viewer, R.id.unseen));

        // With the stored count reset to zero, a fresh viewer reports every joke as unseen.
        prefs.setInt("unseen_cnt", 0);
        viewer = open(10, 2);
        assertEquals("(" + size + " unseen)", text(viewer, R.id.unseen));
    }

    @Test
    public void randomDialogShowsAJokeToShareAndBookmark() throws Exception {
        SingleRow viewer = open(10, 0);
        viewer.findViewById(R.id.fab).performClick();
        idle();
        RandomDialog dialog = (RandomDialog) viewer.getFragmentManager().findFragmentByTag("dialog");
        String joke = ((TextView) dialog.getView().findViewById(R.id.random)).getText().toString();
        List<String> jokes = jokes();
        assertTrue(jokes.contains(joke));

        dialog.getView().findViewById(R.id.share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(joke + "\n\n"));

        // A joke at list index 4 gets id "5", so ticking the box should set "fav5" and add row 5.
        String id = Integer.toString(jokes.indexOf(joke) + 1);
        dialog.getView().findViewById(R.id.fav_check).performClick();
        assertTrue(prefs.getBoolean("fav" + id));
        assertTrue(bookmarked(id));
    }

    @Test
    public void pageCheckboxKeepsPreferenceAndBookmarksTogether() throws Exception {
        String joke = jokes().get(6);
        // Joke index 6 has id "7".
        SingleRow viewer = open(10, 6);
        CheckBox check = (CheckBox) pageOf(viewer, joke).findViewById(R.id.fav_check);
        check.performClick();
        assertTrue(prefs.getBoolean("fav7"));
        assertTrue(bookmarked("7"));

        // List type 12 then shows only this bookmark, so it reads "1/1" and its box starts ticked.
        viewer = open(12, 0);
        assertEquals("1/1", text(viewer, R.id.page_cnt));
        check = (CheckBox) pageOf(viewer, joke).findViewById(R.id.fav_check);
        assertTrue(check.isChecked());
        check.performClick();
        assertEquals(false, prefs.getBoolean("fav7"));
        assertEquals(false, bookmarked("7"));
    }
}
