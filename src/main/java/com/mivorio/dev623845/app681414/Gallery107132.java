/*
 * Shows the photos listed in a string-array resource as a grid of asset thumbnails and acts on
 * them. A tap goes through PhotoSelectListener to onPhotoSelected, which opens the content screen
 * at that position. A long press builds a context menu whose item id is the position and whose
 * group picks wallpaper or share in onContextItemSelected. Setting a wallpaper may first need
 * storage write permission, so the position is kept in pendingPosition until
 * onRequestPermissionsResult resumes applyWallpaper. applyWallpaper copies the asset into the
 * public Pictures folder, registers it with MediaStore and offers a set-as chooser, falling back
 * to WallpaperManager.
 */
package com.mivorio.dev623845.app681414;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own PhotoSelectListener, so each thumbnail holder's click lands in
 * onPhotoSelected here.
 */
public class Gallery107132 extends MivorioActivity implements PhotoSelectListener {

    int requestCode;

    /**
     * Binds each entry of the thumbnail array to a cell, and the item count is that array's
     * length. The same position later indexes the full-size array in getPhotoPath, so both arrays
     * must list the photos in the same order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * There is one holder per recycled cell; it sizes the thumbnail to a square and turns
         * clicks and long presses into adapter positions.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private PhotoSelectListener listener;
            public ThumbnailHolder(View view, int thumbSize, PhotoSelectListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // With both static flags false no context-menu listener is attached, so a long
                // press shows no menu at all.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = ((ImageView) view.findViewById(R.id.thumbnail));


                // If the inflated layout has no thumbnail view, onBindViewHolder skips the cell
                // too. These params assume the thumbnail's parent is a LinearLayout, and the
                // square side comes from the column math in onCreate.
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // The position is read at click time rather than stored at bind time, so it
                    // stays correct after items move.
                    final int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // Each item carries the adapter position as its id and the action as its group (1
                // for wallpaper, 3 for share); onContextItemSelected decodes both values.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            ImageView thumbnail = null;

        }
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        /**
         * This array names only the thumbnails; the full-size files come from a separate array
         * read in getPhotoPath.
         */
        int photoArrayId = R.array.Gallery107132_photo_index_files;
        private ImageCache imageCache = null;

        private int thumbSize;
        private PhotoSelectListener listener;


        /**
         * thumbnailSize is the pixel side of each square cell, worked out in onCreate.
         */
        public PhotoAdapter(final Context context, int thumbnailSize, PhotoSelectListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if (thumbHolder == null || thumbHolder.thumbnail == null) {
                return;
            }

            // Asset paths are relative to the assets root. For an entry p1.jpg the path becomes
            // Gallery107132/gallery_681414_623845_107132/p1.jpg, which is the same folder
            // getPhotoPath uses.
            String path = "Gallery107132" + "/" + "gallery_681414_623845_107132" + "/";

            path += photoFiles[position];

            ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, path);

            BitmapDrawable found = null;

            // The tag records which path this recycled view is waiting for. It is cleared once a
            // cached drawable is set directly. On a cache miss the tag stays, and the view keeps
            // whatever drawable it showed before.
            thumbHolder.thumbnail.setTag(path);

            // The cache receives the load task along with the path; a non-null return means the
            // bitmap was already held.
            found = this.imageCache.getBitmap(path, task);


            if (found != null) {
                thumbHolder.thumbnail.setImageDrawable(found);
                thumbHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view to its parent itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbSize, listener);
        }


    }

    @Override
    public void onPhotoSelected(final int position) {
        Class<?> cls;

        try {

            // The content activity is looked up by name at run time. If that class is absent, the
            // catch below swallows the error and the tap does nothing.
            cls = Class.forName("com.mivorio.dev623845.app681414.Gallery107132_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP closes anything above an existing content screen in the task rather than
            // stacking a second one. index_position tells that screen which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            IntentLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
            // content screen not available
        }
    }

    PhotoAdapter adapter;
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Identifies the storage-permission request when its result comes back in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * Holds the position of the photo waiting for wallpaper while the permission request is in
     * progress.
     */
    private int pendingPosition;

    /**
     * Evaluated once when the class loads, and shared by all instances and by ThumbnailHolder.
     */
    private static boolean wallpaperEnabled = !AdUtils.isWallpaperDisabled();

    /**
     * Not reassigned anywhere in this class, so sharing is always offered.
     */
    private static boolean shareEnabled = true;

    private static MivorioActivity.SettingsStore adHelper = new MivorioActivity.SettingsStore();

    /**
     * Set just before a direct WallpaperManager call, so that only wallpaper changes started here
     * produce the success toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver;

    private int thumbSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    {
        // Created in an instance initializer because the inner receiver class needs an enclosing
        // instance.
        wallpaperReceiver = new WallpaperReceiver();
    }

    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {

        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // ACTION_WALLPAPER_CHANGED also arrives when other apps change the wallpaper. The flag
            // limits the toast to changes requested here, and clearing it gives one toast per
            // request.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public Gallery107132() {

    }

    private Uri saveImageToGallery(final int position, final boolean forSetAs) {

        String localFilename = "";
        String assetFilename = "";
        String assetExtension = "";
        String assetPath = getPhotoPath(position);
        Uri destUri = null;
        File destFile = null;

        if (assetPath == "") {
            return destUri;
        }

        Uri sourceUri = Uri.parse(assetPath);

        if (sourceUri != null) {
            String assetFilePath = sourceUri.getLastPathSegment();
            assetExtension = assetFilePath.substring(assetFilePath.lastIndexOf("."));

            if (forSetAs) {
                if (assetFilePath != null && !"".equals(assetFilePath)) {
                    assetExtension = assetFilePath.substring(assetFilePath.lastIndexOf("."));
                } else {
                    assetFilePath = "wallpaper";
                    assetExtension = ".jpg";
                }

                assetFilename = "wallpaper";

            } else {
                if (assetFilePath == null || "".equals(assetFilePath)) {
                    assetFilePath = "image";
                    assetExtension = ".jpg";
                }

                assetFilename = assetFilePath;


            }
        } else {
            return destUri;
        }

        File folder;
        // The public-directory lookup needs API 8; older devices get the same Pictures path built
        // from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            folder = new File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES), File.separator
                    + "Phoenix Wallpapers");
        } else {
            folder = new File(android.os.Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator + "Phoenix Wallpapers");
        }

        if (!folder.exists()) {
            folder.mkdirs();
        }

        localFilename = folder.getAbsolutePath();

        if (localFilename != null) {
            localFilename = uniqueFileUri(localFilename, assetFilename, assetExtension);
        }

        if (localFilename != null) {
            destUri = Uri.parse(localFilename);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }

        if (destFile != null) { // try to copy the file
            try {
                // openFd works only for assets stored uncompressed in the package. Otherwise it
                // throws FileNotFoundException, which the IOException handler below catches.
                AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);

                copyAsset(assetFd, destFile);

                // Tell the media scanner to index the new file
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(destUri);
                Gallery107132.this.sendBroadcast(mediaScanIntent);

            } catch (IOException e) {
                e.printStackTrace();
                // no partial copy is left to be indexed or offered, and the failure is shown
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return destUri;
    }

    private static String uniqueFileUri(final String rootFilePath, final String rootName, final String ext) {
        String baseName = rootName + ext;
        String uri = null;
        int index = 0;

        File testFile = new File(rootFilePath, baseName);

        while (testFile.exists()) {
            baseName = rootName + (++index) + ext;
            testFile = new File(rootFilePath, baseName);
        }

        uri = "file://" + rootFilePath + File.separator + baseName;

        return uri;
    }

    private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, final File destinationFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int read = 0;

            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown so that saveImageToGallery can delete the
            // partial file and show the failure toast.
            throw e;
        } finally {
            // Closing out also flushes the bytes still in the BufferedOutputStream to disk, so a
            // failure here is a write failure and is rethrown as well.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Maps a grid position to a full-size asset path, using a different array from the thumbnails.
     * An empty entry yields an empty string, and every caller stops when it gets one.
     */
    private String getPhotoPath(final int position) {
        final String assetPath;

        int photoFilesId = R.array.Gallery107132_photo_files;

        // The array is re-read on every call. A position beyond its length throws
        // ArrayIndexOutOfBoundsException.
        String[] photos = getResources().getStringArray(photoFilesId);
        String photoPath = photos[position];

        if (!"".equals(photoPath)) {

            assetPath = "Gallery107132" + "/gallery_681414_623845_107132/" + photoPath;

        } else {
            assetPath = "";
        }


        return assetPath;
    }

    /**
     * Tries three ways in order: the system set-as chooser on a MediaStore content Uri, an
     * external handler from WallpaperHelper, then WallpaperManager.setStream fed straight from the
     * asset. Before API 9, unless WallpaperHelper prefers the chooser, it goes directly to
     * setStream.
     */
    private void applyWallpaper(final int position) {

        if (!wallpaperEnabled) {
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            // Offer the system "set as" chooser
            if (wallpaperEnabled) {

                String photoPath = getPhotoPath(position);
                if (photoPath == "") {
                    return;
                }

                // wallpaperEnabled is true at this point, so the copy is saved under the wallpaper
                // base name.
                Uri sourceUri = saveImageToGallery(position, wallpaperEnabled);
                File destFile = new File(sourceUri.getPath());
                String filePath = destFile.getAbsolutePath();

                // Looks for an existing MediaStore row whose DATA column equals the copy's
                // absolute path. The scanner broadcast sent during the save may not have been
                // handled yet, so when no row exists but the file does, one is inserted.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                BaseColumns._ID
                        }, MediaStore.Images.Media.DATA + "=? ", new String[]{
                                filePath
                        }, null);

                Uri uri = null;

                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (destFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (uri != null) {
                    // ATTACH_DATA with an image type lists the apps that can use the image, such
                    // as ones offering set as wallpaper. The grant flags let the chosen app open
                    // the content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity answers the chooser intent.
                        if (WallpaperHelper.hasExternalHandler()) {

                            WallpaperHelper.launchExternalHandler(this);
                            return;
                        }

                        // No chooser available: set the wallpaper directly
                        try {
                            // Set before setStream so the wallpaper-changed broadcast that follows
                            // finds it true. It is reset on failure so that no later change is
                            // reported as a success.
                            wallpaperPending = true;
                            // try-with-resources closes the asset stream whether or not setStream
                            // succeeds.
                            try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                WallpaperManager.getInstance(this).setStream(stream);
                            }
                        } catch (IOException ioException) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException nullPointerException) {
                            // nothing more to try
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        } else {
            // On older devices the asset goes straight to WallpaperManager, with no gallery copy
            // and no MediaStore entry, but the same pending-flag handling.
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    wallpaperPending = true;
                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    public final void loadBannerAd() {
        super.loadBannerAd();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdBannerLoader.load(this, contentAdLayout);


    }


    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    /**
     * Decodes items added in onCreateContextMenu: the item id is the photo position and the group
     * selects the action. Handled groups return true even when the action is disabled or the photo
     * path is empty; other groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        int position = item.getItemId();
        if (position != AdapterView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // requestCode is read by RationaleClickListener when it re-asks for the
                        // permission, and it must equal PERMISSION_REQUEST_CODE to reach
                        // applyWallpaper.
                        requestCode = PERMISSION_REQUEST_CODE;
                        pendingPosition = position;
                        // Without the permission this method returns at once. applyWallpaper then
                        // runs from onRequestPermissionsResult once access is granted, using
                        // pendingPosition.
                        if (ContextCompat.checkSelfPermission(Gallery107132.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // This is true after an earlier denial, so the user first sees why
                            // storage access is needed before being asked again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery107132.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                RationaleClickListener listener = new RationaleClickListener(this);
                                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery107132.this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                builder
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(Gallery107132.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_CODE);
                            }

                            return true;
                        }

                        // The permission is already held, so the wallpaper is applied at once.
                        applyWallpaper(pendingPosition);
                        return true;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;

                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");


                            String assetPath = getPhotoPath(position);

                            if (assetPath != "") {
                                // The asset path follows the provider authority, so the receiving
                                // app reads the image through the app's asset provider rather than
                                // a file on storage. The type stays image/jpeg whatever the file's
                                // extension.
                                Uri imageUri = Uri.parse("content://com.mivorio.dev623845.app681414.provider.FileAssetProvider/"
                                        + assetPath);
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected final boolean isInterstitialReady() {
        return adHelper.isReady(this, "none");
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActionBarTitle() {
        return getString(R.string.Gallery107132_activity_title);
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Fetched once per activity instance; -1 means not loaded yet.
     */
    int appId = -1;
    private int unusedId = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the toast receiver lives exactly as
        // long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (appId == -1) {
            appId = MenuActionHandler.getAppId(this);
        }

        setupActivity();

        recycler = (RecyclerView) findViewById(R.id.recycler);
        if (recycler != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The side starts at a third of the shorter screen dimension. The column count is then
            // rounded up and the side recomputed so whole cells span the width. For example,
            // 1080x1920 gives min(360,640)=360, 3.0 columns, side 360; 1920x1080 gives 360 and
            // 5.33 wide, so 6 columns of 320.
            int cellSize = 3;

            // Fit whole columns across the screen width
            this.thumbSize = Math.min(display.getWidth() / cellSize, display.getHeight() / cellSize);
            double thumbsWide = (double) display.getWidth() / this.thumbSize;

            this.columnCount = display.getWidth() / this.thumbSize;

            if (this.columnCount < thumbsWide) {
                this.columnCount++;
            }

            this.thumbSize = display.getWidth() / this.columnCount;

            recycler.setHasFixedSize(true);


            // layoutType is initialised to 1 and not changed in this class, so the grid branch
            // with columnCount spans is the one used.
            switch (layoutType) {


                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:

                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recycler.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbSize, this);
            // Spacing is added only for the grid layout.
            if (layoutType == 1) {
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recycler.setAdapter(adapter);
        }


        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            // A denial, or an empty result from a cancelled request, leaves pendingPosition unused
            // and nothing happens.
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; leaving it registered would leak the receiver
        // along with the destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
