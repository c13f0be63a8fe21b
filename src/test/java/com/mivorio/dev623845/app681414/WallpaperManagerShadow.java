package com.mivorio.dev623845.app681414;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replaces Robolectric 4.18.1's own WallpaperManager shadow, which names a class that SDK 35 lacks
 * (a fault of the host): keeps the bytes of the last wallpaper set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    static byte[] lastWallpaper;

    @Implementation
    protected void setStream(final InputStream stream) throws IOException {
        lastWallpaper = TestSupport.readAll(stream);
    }
}
