package com.evravan.jewelflowpro.feature_other;

import android.content.DialogInterface;

import app.window.PermissionRequester;

public final class CameraPermissionClickListener implements DialogInterface.OnClickListener {
    public final ScanCodeActivity activity;

    public CameraPermissionClickListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] strArr = new String[]{"android.permission.CAMERA"};
        ScanCodeActivity activity = this.activity;
        PermissionRequester.requestPermissions(
                activity,
                strArr,
                activity.permissionRequestCode
        );
    }
}
