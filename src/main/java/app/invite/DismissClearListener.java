/*
 * Dismiss listener that drops InvitationActivity's bottomSheetDialog reference once that dialog
 * has closed.
 */
package app.invite;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_invite.InvitationActivity;

/**
 * Sets the bottom-sheet dialog reference to null on dismiss.
 */
public final class DismissClearListener implements DialogInterface.OnDismissListener {

    public final InvitationActivity activity;

    public DismissClearListener(InvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Once the field is null, ShareChoiceHandler's null check skips dismissing a dialog that
        // is already gone.
        this.activity.bottomSheetDialog = null;
    }
}
