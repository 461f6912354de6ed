/*
 * Reacts to a tap on the attribute cell at a fixed index in the tapped CartItem2's attribute list.
 * When that attribute offers two or more catalogue choices, it builds a bottom sheet in code. The
 * sheet holds the label, a single-select ButtonSelector wired to CartItemSelectListener, and a
 * Close text. The sheet is kept on the CartGroupFragment before it is shown.
 */
package cart.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.common.models.CartItem2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.cart5.CartGroupFragment;
import app.cart5.CartItemSelectListener;
import app.cart5.DismissClickListener;
import app.cart5.DismissListener;
import app.presenter.ButtonSelector;
import theme.ThemeColors;

/**
 * A tap on one attribute cell of a cart row: when the attribute has several choices, a bottom
 * sheet offers them, and the picked one is sent by CartItemSelectListener.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final CartAdapter.ItemViewHolder holder;
    /**
     * Index into the row item's attributes, fixed when the cell is bound; the row itself is looked
     * up at click time.
     */
    public final int index;

    public ItemClickListener(CartAdapter.ItemViewHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        CartAdapter outer = holder.getOuter();
        int position = holder.getBindingAdapterPosition();
        // Nothing happens without an adapter listener or while the holder has no adapter position.
        if (outer.listener == null || position < 0) {
            return;
        }
        CartItem2 item = outer.items.get(position);
        CartItem2.CartItemAttribute param = item.attributes.get(index);
        // With zero or one catalogue choice there is nothing to pick, so no sheet opens.
        if (param.catalogue.size() <= 1) {
            return;
        }
        CartGroupFragment fragment = outer.listener.fragment;
        // requireActivity throws if the fragment is detached, so the tap must come while the
        // fragment is attached.
        Context context = fragment.requireActivity();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
        TextView title = new TextView(context);
        title.setText(param.label);
        title.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        content.addView(title);
        ButtonSelector selector = ButtonSelector.create(context);
        selector.singleSelectMode = true;
        selector.setItems(param.catalogue);
        selector.itemSelectListener = new CartItemSelectListener(fragment, item, index);
        content.addView(selector.buildRecyclerView());
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(ThemeColors.getColor("btn_primary_color"));
        close.setOnClickListener(new DismissClickListener(fragment));
        content.addView(close);
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        sheet.setContentView(content);
        sheet.setOnDismissListener(new DismissListener(fragment));
        // The sheet is set on the fragment before it is shown; the close and dismiss listeners are
        // given that fragment.
        fragment.sheet = sheet;
        sheet.show();
    }
}
