package bindings;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one size tile of the size-wise quantity list (layout layout_cart_totals). */
public final class CartTotals {
    public TextView quantityView;
    public ImageView decrementView;
    public ImageView incrementView;
    public TextView sizeView;
}
