/*
 * Dialog listener that dismisses the clicked dialog on every path and then acts by kind. Kind 0
 * also closes the image picker sheet when it lacks the camera or the gallery option, and any other
 * kind finishes the POS scanner activity.
 */
package app.dispatch2;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogDismissClickListener(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                dialogInterface.dismiss();
                ImagePickerBottomSheet sheet = (ImagePickerBottomSheet) target;
                // A sheet showing both camera and gallery stays open; with either one hidden it
                // closes.
                if (!sheet.getShowCameraOption() || !sheet.getShowGalleryOption()) {
                    sheet.dismiss();
                }
                return;
            }
            default: {
                int ignored = PosScannerActivity.initMarker;
                dialogInterface.dismiss();
                ((PosScannerActivity) target).finish();
                return;
            }
        }
    }
}
