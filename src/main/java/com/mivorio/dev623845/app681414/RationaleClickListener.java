/*
 * Handles the buttons of the storage rationale dialog shown by the gallery. OK asks the system
 * again for write permission under the activity's requestCode, and the result returns to its
 * onRequestPermissionsResult. Cancel does nothing.
 */
package com.mivorio.dev623845.app681414;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class RationaleClickListener implements DialogInterface.OnClickListener {
    final Gallery107132 activity;
    RationaleClickListener(Gallery107132 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        this.activity.requestCode);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

}
