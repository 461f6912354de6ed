/*
 * Reacts to a tap on the attribute tile at a fixed index in the tapped Selection's variant items.
 * When that attribute has two or more tags, it builds a bottom sheet in code. The sheet holds the
 * attribute id, a single-select ButtonSelector wired to ItemSelectListener with the row position,
 * and a Close text. The sheet is kept on the CartShortlistFragment before it is shown.
 */
package cart2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.common.models.Catalog;
import com.evravan.jewelflowpro.common.models.Selection;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.cart4.CartShortlistFragment;
import app.cart4.ClearDialogOnDismissListener;
import app.cart4.DismissBottomSheetClickListener;
import app.cart4.ItemSelectListener;
import app.presenter.ButtonSelector;
import theme.ThemeColors;

/**
 * A tap on one attribute tile of a cart row: when the attribute has several choices, a bottom
 * sheet offers them, and the picked one is sent by ItemSelectListener.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final CartAdapter.CartItemViewHolder holder;
    /**
     * Index into the selection's variant items, fixed when the tile is bound; the row is looked up
     * at click time.
     */
    public final int index;

    public ItemClickListener(CartAdapter.CartItemViewHolder holder, int index) {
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
        Selection selection = outer.items.get(position);
        Catalog.CatalogItem param = selection.variant.items.get(index);
        // One tag or none leaves nothing to choose, so no sheet opens.
        if (param.tags.size() <= 1) {
            return;
        }
        CartShortlistFragment fragment = outer.listener.fragment;
        // requireActivity throws if the fragment is detached at the time of the tap.
        Context context = fragment.requireActivity();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
        TextView title = new TextView(context);
        title.setText(param.id);
        title.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        content.addView(title);
        ButtonSelector selector = ButtonSelector.create(context);
        selector.singleSelectMode = true;
        selector.setItems(param.tags);
        // Unlike the cart5 variant, the listener also gets the row position read at click time.
        selector.itemSelectListener = new ItemSelectListener(fragment, selection, index, position);
        content.addView(selector.buildRecyclerView());
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(ThemeColors.getColor("btn_primary_color"));
        close.setOnClickListener(new DismissBottomSheetClickListener(fragment));
        content.addView(close);
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        sheet.setContentView(content);
        sheet.setOnDismissListener(new ClearDialogOnDismissListener(fragment));
        // The sheet is set on the fragment before it is shown; the close and dismiss listeners are
        // given that fragment.
        fragment.bottomSheet = sheet;
        sheet.show();
    }
}
