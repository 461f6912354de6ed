/*
 * Acts as a Kotlin one-argument callback that receives a remark text and sends it as the "remark"
 * parameter of the item's cart update, with CartUpdateCallback handling the reply.
 */
package app.cart5;

import com.evravan.jewelflowpro.common.models.CartItem2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RemarkSubmitListener implements Function1 {

    public final CartGroupFragment fragment;
    public final CartItem2 item;

    public RemarkSubmitListener(CartGroupFragment fragment, CartItem2 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a String or null, since any other type fails the cast with
        // ClassCastException.
        fragment.updateCartParam(
                item.id,
                "remark",
                (String) value,
                new CartUpdateCallback(fragment, item)
        );
        return Unit.INSTANCE;
    }
}
