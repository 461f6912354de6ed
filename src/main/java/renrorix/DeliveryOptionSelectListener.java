/*
 * Applies a due-date option chosen in the sheet: it stores the option in selectedDueDate, shows it
 * in weightText, and closes the sheet. It then sets dueDateText according to the option. "select"
 * clears and disables the field. "15 days" and "20 days" fill in a date from getFormattedDate and
 * keep the field disabled and grey. "custom date" enables the field in black and opens the date
 * picker. Any other string leaves dueDateText as it was.
 */
package renrorix;

import android.graphics.Color;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class DeliveryOptionSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public DeliveryOptionSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        screen.selectedDueDate = str;
        screen.weightText.setText(str);
        if (screen.bottomSheetDialog != null) {
            screen.bottomSheetDialog.dismiss();
        }
        // Matching ignores case, so "15 Days" takes the same branch as "15 days". Disabled fields
        // use grey #BDBDBD.
        if (screen.selectedDueDate.equalsIgnoreCase("select")) {
            screen.dueDateText.setEnabled(false);
            screen.dueDateText.setTextColor(Color.parseColor("#BDBDBD"));
            screen.dueDateText.setText("");
        } else if (screen.selectedDueDate.equalsIgnoreCase("15 days")) {
            screen.dueDateText.setEnabled(false);
            screen.dueDateText.setTextColor(Color.parseColor("#BDBDBD"));
            screen.dueDateText.setText(SubmitYourOwnDesign.getFormattedDate(screen, 15));
            screen.dueDateText.setTextColor(Color.parseColor("#BDBDBD"));
        } else if (screen.selectedDueDate.equalsIgnoreCase("20 days")) {
            screen.dueDateText.setEnabled(false);
            screen.dueDateText.setTextColor(Color.parseColor("#BDBDBD"));
            screen.dueDateText.setText(SubmitYourOwnDesign.getFormattedDate(screen, 20));
        } else if (screen.selectedDueDate.equalsIgnoreCase("custom date")) {
            // "custom date" is the only option that leaves the field enabled.
            screen.dueDateText.setEnabled(true);
            screen.dueDateText.setTextColor(Color.parseColor("#000000"));
            SubmitYourOwnDesign.showDatePicker(screen);
        }
    }
}
