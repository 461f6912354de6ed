/*
 * Dismisses the field sheet of the general-order fields screen when one is set. It then starts the
 * dropdown options listing for this field, with the field's id as the only extra.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

import models.FieldItem;

/** "View Dropdown Options" in a dropdown field's sheet: the sheet closes and the field's options list opens. */
public final class ViewDropdownOptionsClickListener implements View.OnClickListener {
    public final GeneralOrderFieldsActivity activity;
    public final FieldItem field;

    public ViewDropdownOptionsClickListener(GeneralOrderFieldsActivity activity, FieldItem field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        // When the sheet field is null, the dismissal is skipped and the options screen still
        // opens.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        Intent intent = new Intent(activity, DropdownGeneralOptionsListActivity.class);
        // The options screen has to read the id under this exact key string.
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.field.id", field.id);
        activity.startActivity(intent);
    }
}
