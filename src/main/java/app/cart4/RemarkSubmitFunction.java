/*
 * A Kotlin callback that receives the entered remark text and sends it for the item through
 * postCartUpdate under "remark". RemarkResponseListener handles the reply.
 */
package app.cart4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.evravan.jewelflowpro.common.models.Selection;

public final class RemarkSubmitFunction implements Function1 {
    public final CartShortlistFragment fragment;
    public final Selection item;
    public final int position;

    public RemarkSubmitFunction(int itemPosition, Selection selection, CartShortlistFragment shortlistFragment) {
        fragment = shortlistFragment;
        item = selection;
        position = itemPosition;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument is cast without a check, so the caller must pass a String or null.
        String text = (String) p1;
        this.fragment.postCartUpdate(this.item.variant.id, "remark", text, new RemarkResponseListener(this.position, this.item, this.fragment));
        return Unit.INSTANCE;
    }
}
