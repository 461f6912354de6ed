/*
 * Stores the picked label as selectedSize on the screen, shows it in categoryText, and closes the
 * option sheet if one is open. The index is ignored.
 */
package renrorix;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class ValueSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public ValueSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        screen.selectedSize = str;
        screen.categoryText.setText(str);
        if (screen.bottomSheetDialog != null) {
            screen.bottomSheetDialog.dismiss();
        }
    }
}
