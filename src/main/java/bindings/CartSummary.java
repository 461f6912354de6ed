package bindings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/** Views of one filter checkbox row: the row, its checkbox and the hairline under it. */
public final class CartSummary {
    public final LinearLayout root, llItem;
    public final CheckBox checkBox;
    public final View hairline;

    public CartSummary(LinearLayout root, CheckBox checkBox, View hairline, LinearLayout llItem) {
        this.root = root;
        this.checkBox = checkBox;
        this.hairline = hairline;
        this.llItem = llItem;
    }
}
