/*
 * Wraps a Glide request manager tied to one activity, so its loads follow that activity's
 * lifecycle. It loads an asset by turning its path into a file URL under the android_asset root.
 */
package com.mivorio.dev623845.app681414;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads the app's asset photos into views through Glide.
 */
final class ImageLoader {

    private final RequestManager requestManager;

    private ImageLoader(final RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    static ImageLoader with(final Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    void loadAsset(final String assetPath, final ImageView view) {
        requestManager.load("file:///android_asset/" + assetPath).into(view);
    }
}
