/*
 * Reads the app's asset content provider through the application ContentResolver and compares what
 * it returns with bytes read straight from the assets by TestSupport. One test checks a present
 * photo's name, size, MIME type and data columns, its type from getType, and that a typed and a
 * plain descriptor both stream the same bytes. The other checks that a name with no asset still
 * yields one row with a display name but no size column, and that opening it throws
 * FileNotFoundException.
 */
package com.mivorio.dev623845.app681414;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    /**
     * Everything after the authority is taken as a path under the assets root, so the photo folder
     * and file name are appended to it directly.
     */
    private static final String ASSETS = "content://com.mivorio.dev623845.app681414.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesAPhotoAssetWithItsSizeAndBytes() throws Exception {
        final Uri uri = Uri.parse(ASSETS + TestSupport.PHOTO_FOLDER + "photo2.jpg");
        // The expected bytes come from the AssetManager directly, so both the size column and the
        // streamed contents are checked against the source.
        final byte[] bytes = TestSupport.asset("photo2.jpg");

        // A null projection leaves the choice of columns to the provider.
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)));
        // The data column is expected to hold only the file name, not the folder path in the URI.
        assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        final AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(bytes, TestSupport.readAll(typed.createInputStream()));
        assertArrayEquals(bytes, TestSupport.readAll(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
    }

    @Test
    public void aPathThatNamesNoAssetHasNoSizeAndCannotBeOpened() throws Exception {
        final Uri uri = Uri.parse(ASSETS + TestSupport.PHOTO_FOLDER + "missing.jpg");

        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // getColumnIndex returns -1 for an absent column, so this asserts the provider leaves the
        // size column out rather than filling it.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        cursor.close();

        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exact message is pinned, including the full URI after "Unable to open ".
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
