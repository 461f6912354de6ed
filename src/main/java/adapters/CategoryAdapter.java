/*
 * Binds each BulkOrderItem to an inflated cell. The mode field decides whether the edit and delete
 * buttons show, or whether a tap on the whole card opens the line instead. Both the edit and view
 * paths start BulkOrderItemActivity with a "mode" extra and the item. Delete first asks for
 * confirmation, and its yes/no buttons go to a DeleteTempItemAction built with listener and the
 * item.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;

import java.util.ArrayList;

import app.ui.dialogs.AlertDialogBuilder;
import bulkorder.ActivityHolder;
import bulkorder.DeleteTempItemAction;
import theme.ThemeColors;

/**
 * Cards of the bulk-order lines. In NORMAL mode each card can be edited or deleted; in VIEW mode
 * a tap opens the line read-only.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    /**
     * getItemCount treats a null list as empty, but binding reads from it directly.
     */
    public ArrayList<BulkOrderItem> items = new ArrayList<>();
    /**
     * Read when delete is tapped, not when the row is bound, so it can be set after the list is
     * shown.
     */
    public ActivityHolder listener;
    /**
     * Compared case-insensitively with "NORMAL". Any other value, such as "VIEW", hides edit and
     * delete and makes the card tap open the line.
     */
    public String mode = "NORMAL";

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView category, pieces, range, weight, remark;
        final TextView edit, delete;

        Holder(View view) {
            super(view);
            category = view.findViewById(R.id.bulk_item_category);
            pieces = view.findViewById(R.id.bulk_item_pieces);
            range = view.findViewById(R.id.bulk_item_range);
            weight = view.findViewById(R.id.bulk_item_weight);
            remark = view.findViewById(R.id.bulk_item_remark);
            edit = view.findViewById(R.id.bulk_item_edit);
            delete = view.findViewById(R.id.bulk_item_delete);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bulk_order_item_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BulkOrderItem item = items.get(position);
        holder.category.setText(item.catName);
        holder.pieces.setText(item.pieces);
        holder.range.setText(item.wtRangeFrom + " - " + item.wtRangeTo);
        holder.weight.setText(item.totalWt);
        holder.remark.setText(item.itemRemark);
        // For example, mode "normal" gives editable true, so both buttons show and the card itself
        // gets no tap listener.
        boolean editable = mode.equalsIgnoreCase("NORMAL");
        holder.edit.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Set even when the button is hidden; a GONE view receives no clicks, so the listener is
        // harmless then.
        holder.edit.setOnClickListener(v -> open(v, item, "EDIT"));
        // Clearing the listener with null in NORMAL mode matters because holders are recycled.
        // Otherwise a holder bound earlier in VIEW mode would keep opening its old item on tap.
        holder.itemView.setOnClickListener(editable ? null : v -> open(v, item, "VIEW"));
        holder.delete.setOnClickListener(v -> {
            // The dialog is built fresh on each tap from the tapped view's context.
            AlertDialogBuilder builder = AlertDialogBuilder.create(v.getContext());
            builder.setTitle(v.getContext().getString(R.string.title_confirm_delete), true);
            builder.setMessage(v.getContext().getString(R.string.str_delete_question), true);
            builder.setPositiveButton(v.getContext().getString(R.string.lb_yes), true);
            builder.setNegativeButton(v.getContext().getString(R.string.lb_no), true);
            // The positive and negative buttons get the same primary background and foreground
            // colours.
            builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            // The action is created at tap time, so it carries whatever listener holds then,
            // together with this row's item.
            builder.buttonListener = new DeleteTempItemAction(listener, item);
            builder.show();
        });
    }

    /**
     * The mode passed is "EDIT" from the edit button or "VIEW" from a card tap. It does not come
     * from the adapter's mode field.
     */
    private static void open(View view, BulkOrderItem item, String mode) {
        Intent intent = new Intent(view.getContext(), BulkOrderItemActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("item", item);
        view.getContext().startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }
}
