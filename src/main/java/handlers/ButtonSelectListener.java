package handlers;

import android.view.View;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

import app.presenter.ButtonSelector;

/**
 * A button choice on the completion form: the fields that depend on this one show when the
 * choice equals their depends-on value (ignoring case) and hide otherwise, as the form was built.
 */
public final class ButtonSelectListener implements ButtonSelector.ItemSelectListener {
    public final KamCompleteOrder order;
    public final FormField field;

    public ButtonSelectListener(KamCompleteOrder order, FormField field) {
        this.order = order;
        this.field = field;
    }

    @Override
    public void onItemSelected(int index, String selectedValue) {
        applyDependents(order, field.key, selectedValue, true);
    }

    /** Shows or hides every field whose dependsOn is [key]; a hidden field is left out of checks and the post. */
    static void applyDependents(KamCompleteOrder order, String key, String value, boolean ignoreCase) {
        for (FormField child : order.fields) {
            if (child.dependsOn == null || !child.dependsOn.equals(key) || child.dependsOnValue == null || child.dependsOnValue.isEmpty()) {
                continue;
            }
            boolean show = ignoreCase ? child.dependsOnValue.equalsIgnoreCase(value) : child.dependsOnValue.equals(value);
            int visibility = show ? View.VISIBLE : View.GONE;
            View[] views = {order.titleViews.get(child.key), order.textFields.get(child.key), order.dropdownSpinners.get(child.key),
                    order.buttonFields.containsKey(child.key) ? order.buttonFields.get(child.key).recyclerView : null};
            for (View view : views) {
                if (view != null) view.setVisibility(visibility);
            }
            child.active = show;
        }
    }
}
