/*
 * Stores the picked label as selectedQuantityType on the screen, shows it in quantityTypeText, and
 * closes the option sheet if one is open. The index is ignored.
 */
package renrorix;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class MetalSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public MetalSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        screen.selectedQuantityType = str;
        screen.quantityTypeText.setText(str);
        if (screen.bottomSheetDialog != null) {
            screen.bottomSheetDialog.dismiss();
        }
    }
}
