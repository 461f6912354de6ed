/*
 * Clears the screen's bottomSheetDialog reference when the dialog it is attached to is dismissed,
 * so the null checks in the selection listeners see that no sheet is open.
 */
package renrorix;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final SubmitYourOwnDesign screen;

    public DialogDismissListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.screen.bottomSheetDialog = null;
    }
}
