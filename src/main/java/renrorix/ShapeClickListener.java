package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

/**
 * Opens the shared option picker with the "Shape" key (the shape row is hidden on this form).
 */
public final class ShapeClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public ShapeClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        SubmitYourOwnDesign.showOptionPicker(this.screen, "Shape");
    }
}
