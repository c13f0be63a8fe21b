/*
 * Robolectric tests of the photo screen Gallery107132_Content. Each test starts it through start,
 * with an optional index_position extra, and reads page views through page. They cover the opening
 * page and its content, the caption toggle on live, later and recreated pages, sharing a private
 * copy through the file provider with a failing copy, and both wallpaper routes once storage may
 * be written.
 */
package com.mivorio.dev623845.app681414;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * setup drives the activity to resumed and visible, so the pager and its first pages exist
     * when this returns; -1 leaves the extra out.
     */
    private static ActivityController<Gallery107132_Content> start(final int index) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery107132_Content.class);
        if (index != -1) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery107132_Content.class, intent).setup();
    }

    private static View page(final Gallery107132_Content activity, final int position) {
        // Reaches the fragment through the pager adapter's fragmentCache, so position must be a
        // page the adapter currently holds.
        return activity.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static int captionVisibility(final Gallery107132_Content activity, final int position) {
        return page(activity, position).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void opensOnTheGivenPhotoWithItsImageTitleAndCaption() throws Exception {
        final Gallery107132_Content activity = start(2).get();

        // callGetThemeResId reads the theme through the activity's getThemeResId, which
        // MivorioActivity takes from the manifest entry.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, (int) shadowOf(activity).callGetThemeResId());
        assertEquals(2, activity.pager.getCurrentItem());
        final View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide loads asynchronously, so the test polls until the drawable is set.
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        final Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable().getCurrent()).getBitmap();
        // GlideConfiguration's format, not Glide's own RGB_565 for a JPEG
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        // Without the extra, the screen opens on the first photo.
        assertEquals(0, start(-1).get().pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndLaterPagesFollow() {
        final Gallery107132_Content activity = start(1).get();

        // On the screen opened at page 1, pages 0, 1 and 2 are all alive; the first click hides
        // every caption, the second shows them all again.
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, captionVisibility(activity, position));
        }
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, captionVisibility(activity, position));
        }

        final Gallery107132_Content first = start(0).get();
        shadowOf(first).clickMenuItem(R.id.captions);
        // With captions hidden on page 0, a jump to page 2 must hide its caption too; idling the
        // main looper lets the pager finish building and selecting the page before the check.
        first.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(first, 2));
    }

    @Test
    public void captionChoiceSurvivesRecreationAndSwipesPushItToPages() {
        final ActivityController<Gallery107132_Content> controller = start(1);
        // Hides captions, then recreates the activity with the same controller.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);

        final Gallery107132_Content recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice survives recreation: the current page shows its caption hidden once the
        // looper has run.
        assertEquals(View.GONE, captionVisibility(recreated, 1));

        // page 0 comes back from its saved state with its caption shown, until the swipe reaches it
        recreated.pager.setCurrentItem(0, false);
        assertEquals(View.GONE, captionVisibility(recreated, 0));
    }

    @Test
    public void shareCopiesThePhotoAndSharesItThroughTheFileProvider() throws Exception {
        final Gallery107132_Content activity = start(0).get();

        // Page 0 is photo1.jpg; the stream read back through the content resolver must equal that
        // asset byte for byte.
        shadowOf(activity).clickMenuItem(R.id.share);

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant flag lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev623845.app681414.provider", stream.getAuthority());
        assertArrayEquals(TestSupport.asset("photo1.jpg"),
                TestSupport.readAll(activity.getContentResolver().openInputStream(stream)));

        // with nowhere to write the copy, nothing is shared and the screen stays
        final File files = activity.getFilesDir();
        // File.delete fails on a non-empty directory, so the copies go first.
        for (final File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // A plain file now stands where the files directory was, so writing the copy fails.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        // No chooser is started and the activity does not finish.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesAndOffersTheSetAsChooser() throws Exception {
        final Gallery107132_Content activity = start(1).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission, the menu item only asks for storage, with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the result callback directly, as the system would after the user grants.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The copy is written under the public Pictures directory; page 1 is photo2.jpg.
        final File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Phoenix Wallpapers/wallpaper.jpg");
        assertArrayEquals(TestSupport.asset("photo2.jpg"), TestSupport.readAll(new FileInputStream(copy)));
        final Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser gets a MediaStore images URI, not a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void photoContextMenuSetsTheWallpaperDirectlyOrByThePickerWithoutSetAsApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes Robolectric's startActivity throw for intents that no
        // activity resolves, so only routes the device offers can succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final Gallery107132_Content activity = start(2).get();
        // Page 2 holds photo3.jpg; its photo view carries the context menu.
        final View photo = page(activity, 2).findViewById(R.id.photo);

        TestSupport.setWallpaperWithoutSetAsApp(activity, photo, "photo3.jpg");
    }
}
