/*
 * Shows a swipeable pager of gallery photos stored as app assets, one viewer fragment per page,
 * built from parallel string arrays of file names, titles and captions. The options and context
 * menus toggle captions, share the current photo as a content URI, or set it as wallpaper. Setting
 * a wallpaper first checks the external-storage write permission, then copies the asset into a
 * public pictures folder, finds or inserts its MediaStore row and offers an attach-data chooser;
 * if no activity handles that, it writes the asset straight through WallpaperManager. Caption
 * visibility is the shared state: it survives recreation under the "CaptionState" key and is
 * pushed into fragments on page callbacks. A receiver registered in onCreate and unregistered in
 * onDestroy shows a toast when a wallpaper change arrives while a direct set is pending.
 */
package com.mivorio.dev623845.app681414;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107132_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance shares it; its only use is shouldShowAds with the key "none".
     */
    private static MivorioActivity.SettingsStore settingsHelper = new MivorioActivity.SettingsStore();
    /**
     * Set to 2 before every request, and onRequestPermissionsResult acts only on code 2, so the
     * two must stay equal.
     */
    private int permissionRequestCode;
    int pendingIndex = -1;
    /**
     * Both are assigned in onCreate; menu handlers, page callbacks and the permission result read
     * them without null checks.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    // restoreIndex
    private boolean restoreIndexOnStart = true;

    /**
     * Read once at construction; it decides whether the wallpaper menu items exist and whether
     * setWallpaper does anything.
     */
    private boolean wallpaperSupported = !AdUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only while a direct WallpaperManager.setStream call is in flight; the receiver clears
     * it after its toast, and an IOException clears it at once.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled, but onCreate always overwrites it, from the saved bundle or
     * from captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;

    private Uri copyToPictures(int index, boolean forSetAs) {
        File copyTarget = null;
        String assetUri = this.getPhotoPath(index);
        String filename = null;
        String name = "image";
        String ext = ".jpg";
        if (assetUri != "") {
            Uri uri = Uri.parse(assetUri);
            if (uri != null) {
                filename = uri.getLastPathSegment();
                // The extension keeps its dot: a last segment "sunset.png" gives ext ".png".
                ext = filename.substring(filename.lastIndexOf("."));
                name = filename;

                // For set-as, the base name becomes "wallpaper" while the asset's extension is
                // kept, so "sunset.png" is saved as wallpaper.png, or wallpaper1.png if that name
                // is taken.
                if (forSetAs) {
                    if (filename == null || "".equals(filename)) {
                        name = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = filename.substring(filename.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                File storageDir;
                // Pictures directory is only available from API 8.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator
                            + "Phoenix Wallpapers");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Phoenix Wallpapers");
                }
                // mkdirs creates any missing parent folders on first use.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                String uriString = storageDir.getAbsolutePath();
                if (uriString != null) {
                    uriString = uniqueFileUri(uriString, name, ext);
                }
                Uri targetUri = null;
                if (uriString != null) {
                    targetUri = Uri.parse(uriString);
                    if (targetUri != null) {
                        copyTarget = new File(targetUri.getPath());
                    }
                }

                if (copyTarget != null) {
                    try {
                        // openFd works only on assets stored uncompressed; otherwise it throws an
                        // IOException, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetUri), copyTarget);
                        // scan the new file so it shows up in the Gallery apps
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri);
                        // The scan runs only after a copy that did not throw.
                        sendBroadcast(scanIntent);
                        return targetUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // no partial copy is left to be indexed or offered, and the failure is shown
                        copyTarget.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return targetUri;
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String targetPath, String filename, String ext) {
        int i = 0;
        String uriString = filename + ext;
        File test = new File(targetPath, uriString);
        while (test.exists()) {
            i++;
            uriString = filename + i + ext;
            test = new File(targetPath, uriString);
        }
        return "file://" + targetPath + File.separator + uriString;
    }

    //
    // Photo Pager Adapter
    //
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position to weak reference of the last fragment instantiated there. The references are
         * weak so the map does not keep pages alive after the state adapter drops them; the
         * caption toggle reads it to reach live pages.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();


        /**
         * Builds the fragment for position from the same index in all three arrays, with the asset
         * path prefixed as in getPhotoPath. It passes the current captionsShown, so pages created
         * after a toggle already match it; it returns null if resources are missing.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery107132_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery107132_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery107132_photo_captions);

                if (photos != null && titles != null && captions != null) {
                    // titles and captions must be at least as long as photos, because getCount
                    // counts only photos.
                    return PhotoViewerFragment.newInstance("Gallery107132" + "/" + "gallery_681414_623845_107132" + "/" + photos[position],
                            titles[position], captions[position], captionsShown, imageLoader);
                }
            }
            return null;
        }

        /**
         * The array is reloaded from resources on every call, so the count always follows the
         * photo files array.
         */
        @Override
        public final int getCount() {
            // could use .length of either array
            return getResources().getStringArray(R.array.Gallery107132_photo_files).length;
        }

        /**
         * The base class returns the existing fragment when the page is already added, which lets
         * updateFragment use this to fetch a live page. Each call replaces the cache entry and
         * clears the old reference.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) obj;
                WeakReference<Fragment> cached = fragmentCache.get(Integer.valueOf(position));
                if (cached != null) {
                    cached.clear();
                }
                fragmentCache.put(Integer.valueOf(position), new WeakReference<Fragment>(f));
            }
            return obj;
        }

        /**
         * The reference is cleared but its key stays in the map, so the caption loop finds an
         * empty reference and skips it.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> cached = fragmentCache.get(Integer.valueOf(position));
            if (cached != null) {
                cached.clear();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Pager handling
    //
    ////////////////////////////////////////////////////////////////////////////////
    // region Pager handling


    private void updateFragment(int position, boolean showCaption, boolean animate) {
        // The bounds check lets callers pass position + 1 on the last page without effect.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (f != null) {
                // animate is true only when the caption toggle updates the current page; page
                // callbacks and other cached pages pass false.
                f.setCaptionVisible(showCaption, animate);
            }
        }
    }

    /**
     * Pushes captionsShown into the page at position and the one after it on every call.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    /**
     * Sets the pager's field e to null, then reapplies the caption state to the page at position.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.e = null;
        updateFragment(position, captionsShown, false);
    }

    /**
     * Left empty; nothing here depends on this callback.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {}

    // endregion

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Context menu
    //
    ////////////////////////////////////////////////////////////////////////////////
    // region Context menu

    private static final int WALLPAPER_GROUP = 1;
    /**
     * Every item is added with id 0, so the group id alone tells them apart; SAVE_GROUP is never
     * added here and its case only consumes the event.
     */
    private static final int SAVE_GROUP = 2;
    private static final int SHARE_GROUP = 3;

    /**
     * Each item appears only when its feature flag is on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            menu.add(WALLPAPER_GROUP, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(SHARE_GROUP, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int photoIndex = pager.getCurrentItem();
        if (photoIndex != -1) {
            // The switch is on group ids because all item ids are 0.
            switch (item.getGroupId()) {
                case WALLPAPER_GROUP:
                    if (wallpaperSupported) {
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                case SAVE_GROUP:
                    return true;
                case SHARE_GROUP:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(photoIndex);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
            }
        }
        // Unknown groups, or the -1 index, go to the base class.
        return super.onContextItemSelected(item);
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Share
    //
    ////////////////////////////////////////////////////////////////////////////////
    // region Share


    private static void copyAssetToFile(AssetFileDescriptor fd, File outputFile) throws IOException {
        // Copies in 8192-byte chunks until read returns -1. An IOException is printed and
        // rethrown, so copyToPictures' own catch still sees it.
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetUri = this.getPhotoPath(index);
            if (assetUri != "") {
                // The extension with its dot, taken from the last "." in the asset path.
                String ext = assetUri.substring(assetUri.lastIndexOf("."));
                String filename = System.currentTimeMillis() + ext;
                File privateFile = new File(this.getFilesDir(), filename);

                try {
                    InputStream in = getAssets().open(assetUri);
                    byte buf[] = new byte[1024];
                    int len;
                    OutputStream out = new FileOutputStream(privateFile);
                    // The loop stops when read returns 0 or -1.
                    while ((len = in.read(buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();

                    // The content URI is made for the authority packageName + ".provider".
                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", privateFile);
                    // The receiving app can read the content URI only through this grant.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } catch (Exception e) {
                    // Any failure, in the copy or in the URI lookup, discards the whole intent.
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in a chooser titled by R.string.share_using; it returns null whenever
     * createShareIntent does.
     */
    private Intent createShareChooser(int index) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Options menu & action bar..
    //
    ////////////////////////////////////////////////////////////////////////////////
    // region Options menu


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated menu is trimmed to the enabled features before the share item is added in
        // code.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // prepare
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item uses R.id.share so onOptionsItemSelected routes it, and is always shown
        // as an action with its icon.
        if (shareEnabled) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;

            // Flips the shared flag, updates the current page with animate true, then updates
            // every other cached page with false.
            case R.id.captions:

                // Swap
                captionsShown = !captionsShown;
                // Current
                int photoIndex = pager.getCurrentItem();

                // Toggle the current one first, then the other cached pages
                updateFragment(photoIndex, captionsShown, true);
                // Only fragments still held by a weak reference are updated; pages created later
                // get captionsShown through getItem.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> cached = pagerAdapter.fragmentCache.get(i);
                    if (cached != null) {
                        fragment = cached.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    // The current page is skipped because it was already updated above.
                    if (i != photoIndex && f != null) {
                        f.setCaptionVisible(captionsShown, false);
                    }
                }

                return true;

            // Shares the photo on the page currently shown.
            case R.id.share:
                photoIndex = pager.getCurrentItem();
                Intent shareChooser = createShareChooser(photoIndex);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Mivorio inclusion
    //
    ////////////////////////////////////////////////////////////////////////////////
    // region Mivorio inclusion

    @Override
    protected final String getActionBarTitle() {
        return getString(R.string.Gallery107132_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Ad display is decided by the settings helper for the key "none".
        return settingsHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean isCaptionToggleAvailable() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Set as wallpaper
    //
    ////////////////////////////////////////////////////////////////////////////////
    // region Set as wallpaper

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * Reacts to every ACTION_WALLPAPER_CHANGED broadcast, but toasts only while
         * wallpaperPending is set. The chooser path never sets that flag, so it gets no toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast means one direct set yields one message.
            if (wallpaperPending) {
                String message = context.getString(R.string.wallpaper_set_successfully);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String assetUri = "";

        String[] photos = resources.getStringArray(R.array.Gallery107132_photo_files);
        if (index >= 0 && index < photos.length) {
            if (!"".equals(photos[index])) {
                assetUri = "Gallery107132" + "/" + "gallery_681414_623845_107132" + "/" + photos[index];
            }
        }
        return assetUri;
    }

    /**
     * Below GINGERBREAD, unless WallpaperHelper prefers a chooser, writes the asset directly
     * through WallpaperManager. Otherwise copies it to Pictures, resolves a MediaStore URI and
     * offers an attach-data chooser. Does nothing when wallpaper is unsupported.
     */
    private void setWallpaper(int photoIndex) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String assetUri = getPhotoPath(photoIndex);
                if (assetUri != "") {
                    try {
                        // Set before setStream so the broadcast caused by the change already finds
                        // it true.
                        wallpaperPending = true;
                        // Set wallpaper straight from assets
                        try (InputStream in = getResources().getAssets().open(assetUri)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(
                                this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG)
                                .show();
                    }
                }
                // Returns so the chooser path never runs after the direct path.
                return;
            }
            if (wallpaperSupported) {
                String assetUri = getPhotoPath(photoIndex);
                if (assetUri != "") {
                    // Copy the selected photo to Pictures directory
                    Uri targetUri = copyToPictures(photoIndex, wallpaperSupported);
                    File targetFile = new File(targetUri.getPath());
                    String targetPath = targetFile.getAbsolutePath();

                    // Look up the MediaStore content URI for the copied file
                    Uri imageContentUri = null;

                    // Looks up the MediaStore row whose DATA column equals the copied file's
                    // absolute path.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{targetPath}, null);
                    // The first row's _ID is appended to the images collection URI; for example,
                    // id 42 gives EXTERNAL_CONTENT_URI/42.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        imageContentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else {
                        // If the image does not exist yet in MediaStore, insert it.
                        if (targetFile.exists()) {
                            // Inserts a row holding only the file path, which yields a content URI
                            // for the chooser.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, targetPath);
                            imageContentUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Let the user pick an app to set the image as wallpaper
                    if (imageContentUri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(imageContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            // A successful launch ends here; the outcome is left to the chosen
                            // app.
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // Fall back on legacy implementation
                            if (WallpaperHelper.hasExternalHandler()) {
                                // Used only when no activity handled the chooser and
                                // WallpaperHelper reports an external handler.
                                WallpaperHelper.launchExternalHandler(this);
                            } else {
                                try {
                                    if (assetUri != "") {
                                        try {
                                            // Same direct set as the old-platform path: pending
                                            // first, then cleared with a toast if the asset cannot
                                            // be opened.
                                            wallpaperPending = true;
                                            // Set wallpaper straight from assets
                                            try (InputStream in = getResources().getAssets().open(assetUri)) {
                                                WallpaperManager.getInstance(this).setStream(in);
                                            }
                                        } catch (IOException ioException) {
                                            wallpaperPending = false;
                                            Toast.makeText(
                                                    this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // wallpaper is left unchanged
                                    wallpaperPending = false;
                                    Toast.makeText(
                                            this, getString(R.string.failed_to_set_wallpaper), Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE when missing, showing a rationale first if the platform asks
     * for one. With the permission already granted, it sets the wallpaper for the current page at
     * once; otherwise the work resumes in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        // The permission is needed because setWallpaper writes the copy into public external
        // storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously*
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both buttons, so only BUTTON_POSITIVE leads to
                        // a request; any other button leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(Gallery107132_Content.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                // The chain is handed the rationale message and both listeners, and its result is
                // shown.
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            // Permission has already been granted
            int photoIndex = this.pager.getCurrentItem();
            // The page is read at this moment, not when the menu was opened.
            this.setWallpaper(photoIndex);
        }
    }


    // endregion

    private ImageLoader imageLoader = null;

    ////////////////////////////////////////////////////////////////////////////////
    //
    // Activity lifecycle
    //
    ////////////////////////////////////////////////////////////////////////////////
    // region Activity

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caption state is restored from "CaptionState", defaulting to true when the key is
        // absent, or taken from captionsEnabled on a fresh start.
        super.onCreate(savedInstanceState);
        setupActivity();

        // Restore state from savedInstanceState
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        // Must be set before setAdapter, because getItem hands imageLoader to every fragment it
        // creates.
        imageLoader = ImageLoader.with(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Create the pager view with the photo fragments
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        // page margin
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));

        // The margin above is 16 dp turned into pixels; at density 2.0 that is 32 px.
        pager.setAdapter(pagerAdapter);

        // Makes this activity receive the page callbacks above.
        pager.setOnPageChangeListener(this);

        // restoreIndex
        if (restoreIndexOnStart) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // The starting page comes from the "index_position" extra, or -1 when it is
                // absent.
                index = extras.getInt("index_position", -1);
            }
            // The pager is moved only when an index was supplied.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // content banner ad
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        // pass it up
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back by both onCreate and onRestoreInstanceState, each defaulting to true.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    /**
     * Reapplies the saved caption flag; with onCreate having read the same key, both give the same
     * value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restore state from savedInstanceState
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        // Always call the superclass to restore other things
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {


            // An empty result array means the request was cancelled; a denial is likewise dropped
            // without a message.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, set the wallpaper
                    int photoIndex = this.pager.getCurrentItem();
                    this.setWallpaper(photoIndex);
                }
                break;
            }
            default:
                // pass it up
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final int getThemeResId() {
        // The two unpinned detail styles become their pinned counterparts; any other theme passes
        // through unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return themeResId;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);

    }

    // endregion

    @Override
    public final void loadBannerAd() {
        // Loads the content banner again into contentAdLayout, as onCreate does.
        super.loadBannerAd();
        // content banner ad
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }
}
