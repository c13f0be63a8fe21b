/*
 * Robolectric tests of the thumbnail grid screen Gallery107132, with the activity and its grid
 * rebuilt for every test method. They check the thumbnails decoded from assets through
 * ImageLoadTask and served from ImageCache on a second screen, a tap that opens a photo page at
 * its position, and a context menu share through the asset provider. They also cover set as
 * wallpaper: the storage request and its rationale dialog, then the copy to public storage and its
 * MediaStore lookup or insert.
 */
package com.mivorio.dev623845.app681414;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private final Gallery107132 activity = Robolectric.buildActivity(Gallery107132.class).setup().get();
    private final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

    private static ImageView thumbnail(final RecyclerView grid, final int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void showsOneThumbnailPerPhotoDecodedFromItsAsset() throws Exception {
        // The action bar title comes from the screen's own title.
        assertEquals("Gallery", activity.getSupportActionBar().getTitle().toString());
        // Three photos, so three cells.
        assertEquals(3, grid.getChildCount());
        // 320 px wide: cells of 106 px fit 3.02 times, so 4 columns
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        final int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            final ImageView view = thumbnail(grid, i);
            // ImageLoadTask sets the drawable off the main thread, so the test polls until it
            // appears.
            TestSupport.waitFor(() -> view.getDrawable() != null);
            // The tag is cleared only after the path check passed and the drawable was set.
            assertNull(view.getTag());
            // Photos 0, 1 and 2 are red, green and blue; pixel (1, 1) is read from the decoded
            // thumbnail.
            final int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
            final int[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            for (int c = 0; c < 3; c++) {
                // Channel c must be above 128 exactly when c equals the photo's index: photo 1
                // gives bright green only.
                assertEquals("photo " + i + " channel " + c, c == i, channels[c] > 128);
            }
        }

        // a second bind of the same paths takes them from the cache at once
        final Gallery107132 again = Robolectric.buildActivity(Gallery107132.class).setup().get();
        final ImageView cached = thumbnail((RecyclerView) again.findViewById(R.id.recycler), 0);
        // The drawable is present right after setup with no wait, so it came from ImageCache,
        // which is static and still holds the first screen's thumbnails.
        assertNotNull(cached.getDrawable());
        // No task ran, so no tag was left on the view.
        assertNull(cached.getTag());
    }

    @Test
    public void tappingTheSecondThumbnailOpensItsPage() {
        // Taps the second cell, position 1.
        grid.getChildAt(1).performClick();

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery107132_Content.class.getName(), started.getComponent().getClassName());
        // The position travels in the index_position extra; -1 is only the fallback if it were
        // missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void contextMenuSharesTheAssetThroughTheAssetProvider() {
        // Opens the cell's context menu and picks "Share"; the menu shows as a dialog titled
        // "Photo".
        TestSupport.pickContextItem(grid.getChildAt(2), "Share");

        assertEquals("Photo", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getTitle().toString());
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The asset is shared as a JPEG stream.
        assertEquals("image/jpeg", send.getType());
        // The URI names the asset provider, the photo folder and the file, so the asset is shared
        // in place with no copy, unlike the photo screen's file provider share.
        assertEquals(Uri.parse("content://com.mivorio.dev623845.app681414.provider.FileAssetProvider/"
                + TestSupport.PHOTO_FOLDER + "photo3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() {
        TestSupport.pickContextItem(grid.getChildAt(0), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the grant, the first pick asks only for write access to external storage.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(2, request.requestCode);

        // Once the rationale flag is set, the next pick shows an explanation dialog before any
        // request.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        TestSupport.pickContextItem(grid.getChildAt(0), "Set as wallpaper");
        final android.support.v7.app.AlertDialog rationale =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The same request object is still the last one, so no new request was made.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());

        TestSupport.pickContextItem(grid.getChildAt(0), "Set as wallpaper");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        // A new request with the same code 2 is issued.
        assertEquals(2, request.requestCode);
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersTheSetAsChooser() throws Exception {
        // Granted up front, so the pick goes straight to copying.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The wallpaper folder under the public Pictures directory.
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Phoenix Wallpapers");

        TestSupport.pickContextItem(grid.getChildAt(1), "Set as wallpaper");

        // not indexed yet: a row is inserted for the copy
        final File copy = new File(folder, "wallpaper.jpg");
        // Cell 1 is photo2.jpg; the copy must match it byte for byte.
        assertArrayEquals(TestSupport.asset("photo2.jpg"), TestSupport.readAll(new FileInputStream(copy)));
        final ContentResolver resolver = activity.getContentResolver();
        final ContentValues inserted = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        // The inserted MediaStore row points at the copy's absolute path.
        assertEquals(copy.getAbsolutePath(), inserted.getAsString(MediaStore.Images.Media.DATA));
        // The chooser wraps the attach intent, which is read from its EXTRA_INTENT.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // indexed: its row is used
        final RoboCursor row = new RoboCursor();
        row.setColumnNames(java.util.Collections.singletonList(BaseColumns._ID));
        row.setResults(new Object[][]{{42}});
        shadowOf(resolver).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        TestSupport.pickContextItem(grid.getChildAt(1), "Set as wallpaper");
        // wallpaper.jpg already exists, so the second copy is written as wallpaper1.jpg.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With the row found, the data URI is the images table URI plus "/42".
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attach.getData());
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void withoutSetAsAppTheWallpaperIsSetDirectlyOrByThePicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, only intents that some activity resolves can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Cell 0 is photo1.jpg.
        TestSupport.setWallpaperWithoutSetAsApp(activity, grid.getChildAt(0), "photo1.jpg");
    }
}
