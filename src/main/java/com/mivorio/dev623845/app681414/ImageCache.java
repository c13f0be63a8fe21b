/*
 * One process-wide LRU memory cache of thumbnail drawables, keyed by asset path. On a miss,
 * getBitmap starts the ImageLoadTask the caller passes in, and that task decodes the asset and
 * puts the result back here for the next lookup.
 */
package com.mivorio.dev623845.app681414;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnails, keyed by asset path.
 */
final class ImageCache {

    private static ImageCache instance;

    /**
     * The budget is an eighth of the heap limit in bytes, and sizeOf also counts bytes, so both
     * sides use one unit: a 64 MB heap limit holds 8 MB of thumbnails.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(final String key, final BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private ImageCache() {
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cached thumbnail of assetPath, or null after starting task to load it.
     */
    BitmapDrawable getBitmap(final String assetPath, final ImageLoadTask task) {
        final BitmapDrawable found = cache.get(assetPath);
        if (found == null) {
            // An AsyncTask runs only once, so each miss needs a fresh task; until it finishes the
            // caller gets null.
            task.execute();
        }
        return found;
    }

    void put(final String assetPath, final BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
