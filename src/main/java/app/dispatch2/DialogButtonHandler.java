/*
 * Shared dialog button listener whose constructor integer picks the behaviour and whose target
 * object is cast to the type that behaviour needs. Kind 0 closes the image picker sheet unless
 * both its camera and gallery options are shown, kind 2 asks for location and notification
 * permissions, and any other kind does nothing here.
 */
package app.dispatch2;

import android.content.DialogInterface;

import app.base.ActionHolder;

public final class DialogButtonHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonHandler(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ImagePickerBottomSheet sheet = (ImagePickerBottomSheet) target;
                if (!sheet.getShowCameraOption() || !sheet.getShowGalleryOption()) {
                    sheet.dismiss();
                }
                return;
            }
            case 2: {
                int ignored = ActionHolder.initMarker;
                ActionHolder holder = (ActionHolder) target;
                // The holder's onRequestPermissionsResult receives the outcome under request code
                // 2345.
                androidx.core.app.ActivityCompat.requestPermissions(holder,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"}, 2345);
                return;
            }
            default:
                // Other kinds are library dialogs' handlers (DialogButtonHandlerLibraryCases).
                return;
        }
    }
}
