/*
 * Opens the item picker for a single-select form field with isMultiSelect set to false. It passes
 * the field's title, short code, control type, table and column so the picker knows what to list.
 * The current choice is sent as a one-element selectedItem list, and the picker's result returns
 * through the activity's selectionLauncher.
 */
package app.order.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ItemInfo;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;

public final class ItemSelectClickListener implements View.OnClickListener {

    public final FinalizeOrderActivity activity;
    public final FormField orderField;

    public ItemSelectClickListener(FinalizeOrderActivity activity, FormField orderField) {
        this.activity = activity;
        this.orderField = orderField;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ItemSelectActivity.class);
        FormField field = this.orderField;

        intent.putExtra("title", field.fieldName);
        intent.putExtra("short_code", field.shortCode);
        intent.putExtra("control_type", field.controlType);
        intent.putExtra("table", field.table);
        intent.putExtra("columName", field.colName);
        intent.putExtra("isMultiSelect", false);

        ArrayList<NamedItem> selectedItem = new ArrayList<>();
        // The field's short code must already have an entry in singleSelectViews; that entry's
        // text and value are wrapped as the pre-selected NamedItem.
        ItemInfo item = activity.singleSelectViews.get(field.shortCode);
        selectedItem.add(new NamedItem(item.text, item.value));

        intent.putParcelableArrayListExtra("selectedItem", selectedItem);
        activity.selectionLauncher.launch(intent);
    }
}
