/*
 * Read-only content provider that serves app assets, using the URI path minus its leading slash as
 * the asset name. Open requests return an AssetFileDescriptor from AssetManager.openFd. Queries
 * return one row with name, optional size, type and data columns. Every URI reports the type
 * image/jpeg. Delete, insert and update change nothing.
 */
package com.mivorio.dev623845.app681414;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The {@link ContentProvider} implementation that serves files from the app's assets.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the error text from a string resource, with the URI as its format argument.
     */
    private static String getOpenErrorMessage(final Uri inputUri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, inputUri);
    }

    /**
     * Set in onCreate and read by every open and query method.
     */
    private AssetManager assetManager;

    @Override
    public int delete(final Uri inputUri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // The same type is returned for every URI, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri inputUri, final ContentValues values) {

        return null;
    }

    @Override
    public boolean onCreate() {

        // Every open and query call uses this asset manager.
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {

        // Example: the path "/img/a.jpg" becomes the asset name "img/a.jpg". openFd works only for
        // assets stored uncompressed.
        final String fileName = uri.getPath().substring(1);

        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
                // The IOException is turned into a FileNotFoundException, because that is the only
                // checked exception this method may throw.
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri inputUri, final String mode) {

        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {

        // Resolves the asset the same way as openAssetFile; mimeTypeFilter and opts are ignored.
        final String fileName = uri.getPath().substring(1);

        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                        final String sortOrder) {

        // Zero stands for an unknown size. An asset whose real length is 0 is therefore reported
        // without a size column.
        long assetSize = 0;

        final String fileName = uri.getPath().substring(1);

        if (fileName != null) {
            AssetFileDescriptor assetFileDescriptor = null;
            try {
                assetFileDescriptor = assetManager.openFd(fileName);
                if (assetFileDescriptor != null) {
                    assetSize = assetFileDescriptor.getLength();
                }
            } catch (IOException e) {
                // size stays unknown (0)
            } finally {
                // The descriptor is opened only to read its length, so it is closed again here in
                // every case.
                try {
                    if (assetFileDescriptor != null) {
                        assetFileDescriptor.close();
                    }
                } catch (IOException e) {
                    // ignore close failures
                }
            }
        }

        // the size column is only reported when it is known
        final String[] projectionValue = assetSize == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA
        } : new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA
        };
        final MatrixCursor matrixCursor = new MatrixCursor(projectionValue);
        // Row values follow the column order chosen above. Example: for ".../img/a.jpg" with
        // length 2048, the row is ("a.jpg", 2048, "image/jpeg", "a.jpg"), so DATA holds the last
        // path segment, not a file path.
        matrixCursor.addRow(assetSize == 0 ? new Object[]{
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()
        });
        return matrixCursor;
    }

    @Override
    public int update(final Uri inputUri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {

        // Reports zero rows changed.
        return 0;
    }
}
