package product.ui.listeners;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The options of a unit spinner (kind 0 the product form's quantity field, kind 1 the KAM order
 * form's): one plain row per option, in the given layout.
 */
public final class DropdownSpinnerAdapter extends ArrayAdapter<String> {
    public final int kind;

    public DropdownSpinnerAdapter(Context context, int resource, List<String> options, int kind) {
        super(context, resource, options);
        this.kind = kind;
    }
}
