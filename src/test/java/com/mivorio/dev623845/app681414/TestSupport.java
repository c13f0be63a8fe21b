package com.mivorio.dev623845.app681414;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the tests do as a person would: a long press and a pick from the context menu, waiting for
 * background work.
 */
final class TestSupport {

    static final String PHOTO_FOLDER = "Gallery107132/gallery_681414_623845_107132/";

    private TestSupport() {
    }

    static void pickContextItem(final View view, final String title) {
        assertTrue(view.performLongClick());
        final ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        final ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItem(i).toString())) {
                list.performItemClick(null, i, items.getItemId(i));
                return;
            }
        }
        fail("no context menu item " + title);
    }

    /** Runs the main looper until the condition holds, giving background threads time. */
    static void waitFor(final java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toByteArray();
    }

    static byte[] asset(final String name) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_FOLDER + name));
    }

    /** Installs another app's activity that takes the system's "set wallpaper" action. */
    static ComponentName installWallpaperPicker() {
        final Context context = RuntimeEnvironment.getApplication();
        final ComponentName picker = new ComponentName("org.example.picker", "org.example.picker.Picker");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(picker, filter);
        return picker;
    }
}
