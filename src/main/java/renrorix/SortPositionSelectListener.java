/*
 * Stores the retailer at index i of screen.retailers as selectedRetailer, shows the picked label
 * in distributorText, and closes the sheet if one is open. i must be a valid index into retailers.
 */
package renrorix;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class SortPositionSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public SortPositionSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        screen.selectedRetailer = screen.retailers.get(i);
        screen.distributorText.setText(str);
        if (screen.bottomSheetDialog != null) {
            screen.bottomSheetDialog.dismiss();
        }
    }
}
