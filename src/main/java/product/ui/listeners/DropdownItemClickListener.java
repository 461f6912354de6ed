package product.ui.listeners;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import app.presenter.ButtonSelector;

/** A dropdown field shown as buttons: choosing one shows the child fields that depend on it. */
public final class DropdownItemClickListener implements ButtonSelector.ItemSelectListener {
    public final AddUpdateProductActivity activity;
    public final FormField field;

    public DropdownItemClickListener(AddUpdateProductActivity activity, FormField field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onItemSelected(int index, String selectedValue) {
        SpinnerItemSelectedListener.updateChildren(activity, field.key, selectedValue);
    }
}
