/*
 * Closes the screen's current bottom sheet on click. Unlike the selection listeners it has no null
 * check, so one must be open.
 */
package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class PopupOkClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public PopupOkClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.bottomSheetDialog.dismiss();
    }
}
