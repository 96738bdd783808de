/*
 * Checks the launch screen. Its start button must lead to MainActivity once the button's animation
 * has had time to run, and its list must offer only the linked apps not yet installed, each
 * opening its store page.
 */
package com.norvirel.admin_jokes;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppHarness {

    private LauncherActivity launch() {
        return start(LauncherActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void startButtonOpensTheMainScreenAfterItsAnimation() {
        LauncherActivity launcher = launch();
        Button button = (Button) launcher.findViewById(R.id.btn);
        assertEquals(launcher.getString(R.string.start), button.getText().toString());
        button.performClick();
        // 500 ms of looper time covers the button's animation before MainActivity is started.
        idleFor(500);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listsTheLinkedAppsNotInstalledAndOpensTheChosenOneWithTheReferrer() {
        launch();
        // With one linked package installed, two entries remain, in a fixed order.
        installApp("com.example.marathi_ukhane");
        // A launch screen closed before its rows arrive, as on rotation, takes none of them.
        LauncherActivity closed = Robolectric.buildActivity(LauncherActivity.class).create().destroy().get();
        // This start's idle also delivers any rows still pending for the closed screen, which the
        // null-adapter check below would catch.
        LauncherActivity launcher = launch();
        assertNull(((ListView) closed.findViewById(R.id.listView)).getAdapter());
        ListView list = (ListView) launcher.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("मराठी सुविचार", list.getAdapter().getItem(0));
        assertEquals("मराठी कोडी", list.getAdapter().getItem(1));

        // Row 1 must open the store page of its own package with the launch screen's referrer.
        assertRowOpensStore(launcher, list, 1, "com.example.marathi_riddles");
    }
}
