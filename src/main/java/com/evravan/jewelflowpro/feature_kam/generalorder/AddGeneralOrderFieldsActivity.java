package com.evravan.jewelflowpro.feature_kam.generalorder;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;

import java.util.HashMap;

/**
 * Adds a general order field: the category form, saved to the general fields.
 */
public class AddGeneralOrderFieldsActivity extends AddOrderFieldActivity {
    @Override
    protected View.OnClickListener dateListener(TextView view) {
        return new GeneralFieldDatePickerListener(this, view);
    }

    @Override
    protected String endpoint(HashMap<String, String> params) {
        return "set_kam2_general_order_fields";
    }
}
