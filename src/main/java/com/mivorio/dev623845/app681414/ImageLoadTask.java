/*
 * Decodes one thumbnail from the app's assets off the main thread, in two passes over the asset.
 * The first pass reads only the bounds, to pick a power-of-two sample size against the view's
 * layout width; the second decodes the pixels. The drawable goes into ImageCache whatever the view
 * shows by then. Back on the main thread it is set on the view only while the view's tag still
 * equals this path, so a view rebound to another photo keeps its own image.
 */
package com.mivorio.dev623845.app681414;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset in the background, sized for its thumbnail view, and stores it in the
 * {@link ImageCache}. The view gets the bitmap only if its tag still holds this path.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;
    private final Context context;
    private final int targetSize;

    ImageLoadTask(final ImageView view, final String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.context = view.getContext().getApplicationContext();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // The layout width may be a fixed pixel size or a negative MATCH_PARENT/WRAP_CONTENT
        // constant; any value of 0 or below turns off downsampling in the loop below.
        this.targetSize = params != null ? params.width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // The sample doubles while the next halving still reaches the target. An 800 px wide
            // asset with a 150 px target goes 1 to 2 (400 ≥ 150), then to 4 (200 ≥ 150), and stops
            // since 100 < 150, decoding 200 px wide.
            while (targetSize > 0 && options.outWidth / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = decode(options);
            // decodeStream gives null for data it cannot decode; nothing is cached then.
            if (bitmap == null) {
                return null;
            }
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            ImageCache.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(final BitmapFactory.Options options) throws IOException {
        final InputStream in = context.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, which the gallery test checks.
            view.setTag(null);
        }
    }
}
