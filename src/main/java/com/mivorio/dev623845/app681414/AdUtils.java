package com.mivorio.dev623845.app681414;

import android.app.Activity;
import android.content.Intent;

final class AdUtils {

    /**
     * Build setting: true turns the wallpaper actions off.
     */
    private static final boolean WALLPAPER_DISABLED = false;

    private AdUtils() {
    }

    static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }

    /**
     * A chooser that shares the app: its name and its store link.
     */
    static Intent createShareIntent(final Activity activity) {
        final String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), link));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
