package com.mivorio.dev623845.app681414;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which ways of setting a wallpaper this device offers.
 */
final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when some app takes an image through the "set as" (attach data) chooser.
     */
    static boolean prefersChooser() {
        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when the system's own wallpaper picker is there.
     */
    static boolean hasExternalHandler() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    static void launchExternalHandler(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }
}
