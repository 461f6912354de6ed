/*
 * Closes the AlertDialog it was built with when the bound view is clicked. Both mode branches end
 * in the same dismiss call, so the mode does not change what happens.
 */
package app.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;

public final class DialogDismissListener implements View.OnClickListener {

    public final int mode;
    public final AlertDialog dialog;


    public DialogDismissListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is held as the Dialog supertype, whose dismiss() is all either branch needs.
        Dialog dialog = this.dialog;
        switch (this.mode) {
            case 0:
                int state = KamOrderListing.DEFAULT_VALUE;
                dialog.dismiss();
                return;
            default:
                int i = VideoCallingList.INITIAL_STATE;
                dialog.dismiss();
                return;
        }
    }
}
