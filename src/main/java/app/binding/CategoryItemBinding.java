package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

/** A catalogue cell of the home screen's catalogue list (layout category_item): its name and product count. */
public final class CategoryItemBinding {
    public final RelativeLayout root;
    public final RelativeLayout container;
    public final TextView nameText;
    public final TextView countText;

    public CategoryItemBinding(RelativeLayout root, RelativeLayout container, TextView nameText, TextView countText) {
        this.root = root;
        this.container = container;
        this.nameText = nameText;
        this.countText = countText;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
