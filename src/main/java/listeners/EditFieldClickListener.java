package listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

import models.FieldItem;

/** "Edit Field" in a general order field's sheet: the sheet closes and the field form opens in edit mode. */
public final class EditFieldClickListener implements View.OnClickListener {
    public final GeneralOrderFieldsActivity activity;
    public final FieldItem field;

    public EditFieldClickListener(GeneralOrderFieldsActivity activity, FieldItem field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        Intent intent = new Intent(activity, AddGeneralOrderFieldsActivity.class);
        // Mode "1" is edit, as the add button's "0" is add.
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "1");
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.field.id", field.id);
        activity.addLauncher.launch(intent);
    }
}
