/*
 * Starts an activity from a given intent; the dashboard grid's taps go through here.
 */
package com.mivorio.dev623845.app681414;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher {

    private IntentLauncher() {
    }

    static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
