package handlers;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

/**
 * A dropdown choice on the completion form: dependent fields show when the chosen item equals
 * their depends-on value (case-sensitive, as the form was built) and hide otherwise.
 */
public final class DropdownSelectListener implements AdapterView.OnItemSelectedListener {
    public final KamCompleteOrder order;
    public final FormField field;

    public DropdownSelectListener(KamCompleteOrder order, FormField field) {
        this.order = order;
        this.field = field;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ButtonSelectListener.applyDependents(order, field.key, String.valueOf(parent.getItemAtPosition(position)), false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
