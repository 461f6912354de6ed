/*
 * Reopens the due-date picker on tap, but only for a new enquiry (enquiryId is null) whose
 * due-date option is "custom date", compared ignoring case.
 */
package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

public final class CustomDateClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public CustomDateClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        SubmitYourOwnDesign screen = this.screen;
        // selectedDueDate must be non-null by the time this runs.
        if (screen.enquiryId != null || !screen.selectedDueDate.equalsIgnoreCase("custom date")) {
            return;
        }
        SubmitYourOwnDesign.showDatePicker(screen);
    }
}
