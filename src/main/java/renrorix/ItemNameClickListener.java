package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

/**
 * Opens the shared option picker on its item-name (category) list.
 */
public final class ItemNameClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public ItemNameClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        SubmitYourOwnDesign.showOptionPicker(this.screen, "Category");
    }
}
