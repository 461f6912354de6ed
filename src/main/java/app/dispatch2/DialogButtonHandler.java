package app.dispatch2;

import android.content.DialogInterface;

import com.onesignal.notifications.internal.registration.impl.a_2$b;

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
                // With both camera and gallery offered the sheet stays open for the other choice;
                // with only one, declining leaves nothing to show.
                if (!sheet.showCameraOption || !sheet.showGalleryOption) {
                    sheet.dismiss();
                }
                return;
            }
            case 1:
                a_2$b.g((com.onesignal.notifications.internal.registration.impl.a_2) target, dialogInterface, n);
                return;
            case 2: {
                int ignored = ActionHolder.initMarker;
                ActionHolder holder = (ActionHolder) target;
                // Fine location, coarse location and notification permissions are asked in one
                // request; results come back under request code 2345.
                androidx.core.app.ActivityCompat.requestPermissions(holder,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"}, 2345);
                return;
            }
            default:
                z7.b_2.b((z7.b_2.a_2) target, dialogInterface, n);
                return;
        }
    }
}
