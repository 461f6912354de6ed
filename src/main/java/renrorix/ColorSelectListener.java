package renrorix;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

/**
 * Stores the picked label as selectedDiamond on the screen, shows it in sizeText, and closes the
 * option sheet if one is open. The index is ignored.
 */
public final class ColorSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public ColorSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        screen.selectedDiamond = str;
        screen.sizeText.setText(str);
        if (screen.bottomSheetDialog != null) {
            screen.bottomSheetDialog.dismiss();
        }
    }
}
