/*
 * Stores the picked label as selectedCategory on the screen, shows it in shapeText, and closes the
 * option sheet if one is open. The index is ignored.
 */
package renrorix;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class CutSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public CutSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        screen.selectedCategory = str;
        screen.shapeText.setText(str);
        if (screen.bottomSheetDialog != null) {
            screen.bottomSheetDialog.dismiss();
        }
    }
}
