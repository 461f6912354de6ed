/*
 * Click listener that closes a given AlertDialog when a view is tapped. The action code passed in
 * picks a branch, and every branch, including codes outside 0 to 2, ends by dismissing the same
 * dialog.
 */
package app.popup.ui;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;

public final class DismissDialogClickListener implements View.OnClickListener {
    /**
     * Branch selector fixed at construction; any value other than 0, 1 or 2 falls to the default
     * branch, which also dismisses.
     */
    public final int action;
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1: {
                int marker = VideoCallingList.INITIAL_STATE;
                dialog.dismiss();
                break;
            }
            case 2: {
                int marker = VideoCallingList.INITIAL_STATE;
                dialog.dismiss();
                break;
            }
            default: {
                int marker = VideoCallingList.INITIAL_STATE;
                dialog.dismiss();
            }
        }
    }
}
