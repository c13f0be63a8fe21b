package com.mivorio.dev623845.app681414;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * Answers the options menu items that every screen shares.
 */
final class MenuActionHandler {

    private MenuActionHandler() {
    }

    /**
     * Shows the About dialog for the About item; returns false for any other item.
     */
    static boolean handle(final Activity activity, final MenuItem item) {
        if (item.getItemId() != R.id.about) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
        return true;
    }

    static int getAppId(final Context context) {
        return context.getResources().getInteger(R.integer.app_id);
    }
}
