/*
 * Lowers the quantity shown in titleText by one and keeps screen.counter equal to the text.
 */
package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class QuantityDecrementListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public QuantityDecrementListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        SubmitYourOwnDesign screen = this.screen;
        // Empty text counts as 1. Text that is not a number makes parseInt throw.
        if (!screen.titleText.getText().toString().isEmpty()) {
            screen.counter = Integer.parseInt(screen.titleText.getText().toString());
        } else {
            screen.counter = 1;
        }
        // Values under 2 are left unchanged, so "1" stays "1" while "3" becomes "2".
        if (screen.counter >= 2) {
            screen.counter--;
        }
        screen.titleText.setText("" + screen.counter);
    }
}
