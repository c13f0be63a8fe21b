/*
 * Static helpers the activity tests share: driving the context menu by long click and picking an
 * item by its title from the dialog's list, polling a condition while the main looper runs,
 * reading streams and photo assets into byte arrays, and a two-step wallpaper scenario. Every
 * photo is read from the single asset folder in PHOTO_FOLDER, which ProviderTest also uses to
 * build its URIs.
 */
package com.mivorio.dev623845.app681414;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the tests do as a person would: a long press and a pick from the context menu, waiting for
 * background work.
 */
final class TestSupport {

    /**
     * Relative to the assets root with a trailing slash, so a file name can be appended as it is.
     */
    static final String PHOTO_FOLDER = "Gallery107132/gallery_681414_623845_107132/";

    private TestSupport() {
    }

    static void pickContextItem(final View view, final String title) {
        // performLongClick returns true only when a listener handled it; the context menu then
        // appears as an AlertDialog, taken as the latest dialog shown.
        assertTrue(view.performLongClick());
        final ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        final ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Titles must match exactly, and with duplicate titles the first one wins.
            if (title.equals(items.getItem(i).toString())) {
                // No row view is passed; the list's item listener gets only the position and id.
                list.performItemClick(null, i, items.getItemId(i));
                return;
            }
        }
        fail("no context menu item " + title);
    }

    /** Runs the main looper until the condition holds, giving background threads time. */
    static void waitFor(final java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms sleep, about five seconds in all; each idle runs tasks
        // posted to the main thread, such as results handed back by background threads.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is evaluated once more here, so it must be safe to call repeatedly.
        assertTrue(condition.call());
    }

    static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        // The stream is closed after a full read, so callers hand it over and must not reuse it.
        in.close();
        return bytes.toByteArray();
    }

    static byte[] asset(final String name) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_FOLDER + name));
    }

    /**
     * With no app for the "set as" chooser, "Set as wallpaper" on view sets the photo directly, with
     * one toast however many changes follow; once a wallpaper picker is installed, it starts that.
     */
    static void setWallpaperWithoutSetAsApp(final Activity activity, final View view, final String photo)
            throws IOException {
        pickContextItem(view, "Set as wallpaper");
        // With nothing to handle the set-as intent, the photo's bytes must reach the wallpaper
        // shadow unchanged.
        assertArrayEquals(asset(photo), WallpaperManagerShadow.lastWallpaper);
        // Two change broadcasts must still produce exactly one toast, checked after idling
        // delivers them.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Registering an activity with a DEFAULT-category filter for ACTION_SET_WALLPAPER lets the
        // package manager resolve that action.
        final PackageManager packageManager = activity.getPackageManager();
        final ComponentName picker = new ComponentName("org.example.picker", "org.example.picker.Picker");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addActivityIfNotPresent(picker);
        shadowOf(packageManager).addIntentFilterForActivity(picker, filter);
        pickContextItem(view, "Set as wallpaper");
        // With a picker resolvable, the same menu item starts an activity instead of setting the
        // bytes directly.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
