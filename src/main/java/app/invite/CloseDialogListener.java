/*
 * Reads the activity's bottomSheetDialog when the click happens, so it closes whichever dialog the
 * activity holds at that moment.
 */
package app.invite;

import android.view.View;

import com.evravan.jewelflowpro.feature_invite.InvitationActivity;

/**
 * Dismisses the bottom-sheet dialog of {@link InvitationActivity}.
 */
public final class CloseDialogListener implements View.OnClickListener {

    public final InvitationActivity activity;

    public CloseDialogListener(InvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // If the field is null when the click arrives, this line throws NullPointerException.
        activity.bottomSheetDialog.dismiss();
    }
}
