/*
 * Stores the picked karat as selectedKarat and shows it in karatText. It fills notesField with the
 * entry at the same index in screen.sizes, so sizes must have an entry at index i. It then closes
 * the sheet if one is open.
 */
package renrorix;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class WeightSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public WeightSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        screen.selectedKarat = str;
        screen.karatText.setText(str);
        screen.notesField.setText(screen.sizes.get(i));
        if (screen.bottomSheetDialog != null) {
            screen.bottomSheetDialog.dismiss();
        }
    }
}
