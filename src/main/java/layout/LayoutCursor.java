package layout;

import com.evravan.jewelflowpro.common.models.CartItem2;

/**
 * A small holder handed from one step to the next: an HTTP reply (code and body, from
 * HttpGetRequest) or a cart item's pending quantity change (product and position, the new
 * quantity, from the cart adapter's debounced update).
 */
public final class LayoutCursor {
    public final int kind;
    public int code;
    public String body;
    public CartItem2 product;
    public int position;

    public LayoutCursor(int kind) {
        this.kind = kind;
    }
}
