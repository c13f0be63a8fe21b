/*
 * Launches whichever activity the package manager resolves as the app's launcher, reads its action
 * bar title and the rows of its recycler grid, then clicks the only row and checks that the next
 * started activity is Gallery107132.
 */
package com.mivorio.dev623845.app681414;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (its MAIN/LAUNCHER activity) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsItsGridAndOpensTheGallery() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the manifest's MAIN/LAUNCHER entry rather than named here,
        // so the test follows whatever activity the manifest declares.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume, so the grid is laid out before its children are
        // read; the cast fails if the launcher is not an AppCompatActivity, which
        // getSupportActionBar needs.
        final AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        final CharSequence title = activity.getSupportActionBar().getTitle();
        System.out.println("Title: " + title);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // getChildCount counts only attached row views, not adapter items, so it relies on layout
        // having happened in setup().
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Entry: " + ((TextView) grid.getChildAt(i)).getText());
        }

        assertEquals("Photo Gallery", title.toString());
        assertEquals(1, grid.getChildCount());
        assertEquals("Gallery", ((TextView) grid.getChildAt(0)).getText().toString());

        // The click is not followed into a new activity; the shadow only records the intent, which
        // the next line takes back.
        grid.getChildAt(0).performClick();
        assertEquals(Gallery107132.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
