/*
 * Opens the screen's shared option picker with the "Karat" key. Which list appears is decided
 * inside showOptionPicker.
 */
package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class KaratClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public KaratClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        SubmitYourOwnDesign.showOptionPicker(this.screen, "Karat");
    }
}
