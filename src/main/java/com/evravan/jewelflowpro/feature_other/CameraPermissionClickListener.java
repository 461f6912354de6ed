/*
 * Dialog button handler that asks the system for the camera permission for the scan screen,
 * whichever button was pressed. It tags the request with that activity's permissionRequestCode so
 * the activity can tell the answer apart from other permission results.
 */
package com.evravan.jewelflowpro.feature_other;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class CameraPermissionClickListener implements DialogInterface.OnClickListener {
    public final ScanCodeActivity activity;

    public CameraPermissionClickListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] strArr = new String[]{"android.permission.CAMERA"};
        ScanCodeActivity activity = this.activity;
        ActivityCompat.requestPermissions(
                activity,
                strArr,
                activity.permissionRequestCode
        );
    }
}
