package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

/**
 * The plus button beside the quantity: the quantity in titleText goes up by one (empty text counts
 * as 1), the counterpart of QuantityDecrementListener.
 */
public final class AddImageClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public AddImageClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        SubmitYourOwnDesign screen = this.screen;
        if (!screen.titleText.getText().toString().isEmpty()) {
            screen.counter = Integer.parseInt(screen.titleText.getText().toString());
        } else {
            screen.counter = 1;
        }
        screen.counter++;
        screen.titleText.setText("" + screen.counter);
    }
}
