/*
 * Opens the item picker for a multi-select form field with the field's title, short code, control
 * type, table and column. It pre-selects everything currently held in the field's selection
 * holder. The result comes back through the activity's selectionLauncher, and unlike the
 * single-select listener no isMultiSelect extra is put.
 */
package app.order.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.MultiSelectListHolder;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;

public final class MultiItemSelectClickListener implements View.OnClickListener {

    public final FinalizeOrderActivity activity;
    public final FormField orderField;
    public final MultiSelectListHolder selection;

    public MultiItemSelectClickListener(FinalizeOrderActivity activity, FormField orderField, MultiSelectListHolder selection) {
        this.activity = activity;
        this.orderField = orderField;
        this.selection = selection;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ItemSelectActivity.class);
        FormField field = this.orderField;
        MultiSelectListHolder sel = this.selection;

        intent.putExtra("title", field.fieldName);
        intent.putExtra("short_code", field.shortCode);
        intent.putExtra("control_type", field.controlType);
        intent.putExtra("table", field.table);
        intent.putExtra("columName", field.colName);

        ArrayList<NamedItem> selectedItem = new ArrayList<>();
        // ids and names are parallel lists, and entry i of each forms one NamedItem, so names must
        // be at least as long as ids. SelectedItemRemover keeps the two lists aligned, and an
        // empty holder sends an empty list.
        for (int i = 0; i < sel.ids.size(); i++) {
            selectedItem.add(new NamedItem(sel.names.get(i), sel.ids.get(i)));
        }

        intent.putParcelableArrayListExtra("selectedItem", selectedItem);
        activity.selectionLauncher.launch(intent);
    }
}
