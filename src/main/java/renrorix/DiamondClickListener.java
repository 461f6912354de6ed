/*
 * Opens the screen's shared option picker with the "Diamond" key. Which list appears is decided
 * inside showOptionPicker.
 */
package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class DiamondClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public DiamondClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        SubmitYourOwnDesign.showOptionPicker(this.screen, "Diamond");
    }
}
