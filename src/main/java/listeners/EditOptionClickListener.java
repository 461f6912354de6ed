/*
 * Click handler for the edit action in a dropdown option's sheet. It closes the sheet if it is
 * still open, then starts AddDropdownItemGeneralActivity through the screen's editLauncher. The
 * mode, the screen's field id and the option's id go along as extras.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;

import models.OptionItem;

/** "Edit Option" in an option's sheet: the sheet closes and the option form opens in edit mode ("1"). */
public final class EditOptionClickListener implements View.OnClickListener {
    public final DropdownGeneralOptionsListActivity activity;
    public final OptionItem option;

    public EditOptionClickListener(DropdownGeneralOptionsListActivity activity, OptionItem option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        // OptionSheetDismissListener sets the field to null once the sheet is dismissed, so after
        // that this goes straight to the launch.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        Intent intent = new Intent(activity, AddDropdownItemGeneralActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.mode", "1");
        // The field id comes from the screen rather than the option, so the form knows which
        // field's options it is editing.
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.field.id", activity.fieldId);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.option.id", option.id);
        activity.editLauncher.launch(intent);
    }
}
