package product.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

/**
 * A dropdown field's spinner of the product form: the fields whose parent it is show, and take
 * part in the submission, only while the chosen option is their parent value.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddUpdateProductActivity activity;
    public final FormField field;

    public SpinnerItemSelectedListener(AddUpdateProductActivity activity, FormField field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateChildren(activity, field.key, String.valueOf(parent.getItemAtPosition(position)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Shows the children of parentKey whose parent value is value (ignoring case) and hides the rest. */
    public static void updateChildren(AddUpdateProductActivity activity, String parentKey, String value) {
        for (FormField child : activity.fieldDefinitions) {
            if (child.parentKey == null || !child.parentKey.equals(parentKey)) continue;
            boolean show = child.parentValue != null && child.parentValue.equalsIgnoreCase(value);
            child.active = show;
            int visibility = show ? View.VISIBLE : View.GONE;
            setVisibility(activity.fieldTitleViewsByKey.get(child.key), visibility);
            setVisibility(activity.textFieldsByKey.get(child.key), visibility);
            setVisibility(activity.textAreasByKey.get(child.key), visibility);
            setVisibility(activity.dropdownSpinnersByKey.get(child.key), visibility);
            setVisibility(activity.dateViewsByKey.get(child.key), visibility);
            setVisibility(activity.labelViewsByKey.get(child.key), visibility);
            if (activity.buttonSelectorsByKey.containsKey(child.key)) {
                setVisibility(activity.buttonSelectorsByKey.get(child.key).recyclerView, visibility);
            }
        }
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }
}
