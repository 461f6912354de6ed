/*
 * RecyclerView adapter over a list of Tag totals. Each row shows a name, a formatted value and,
 * for enabled tags only, a checkbox that mirrors visible. Tapping an enabled row flips visible and
 * rebinds every row. Tapping a row named "Gold" also opens a metal rate dialog through listener,
 * whose MetalRateCallback receives the tapped index.
 */
package app.slip.adapter;

import app.slip.MetalRateCallback;
import app.slip.SlipAdapterListener;
import app.ui.dialogs.AlertDialogBuilder;
import app.view.ViewInflater;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.common.models.Tag;

import java.util.ArrayList;
import com.evravan.jewelflowpro.R;

public final class SlipItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SlipAdapterListener listener;
    public ArrayList<Tag> items;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SlipItemViewHolder holder = (SlipItemViewHolder) viewHolder;
        holder.nameText.setText(items.get(i).name);
        String s = b_2.formatRupeeIntegerSafe(items.get(i).value);
        holder.amountText.setText(s);
        boolean enabled = items.get(i).enabled;
        CheckBox checkBox = holder.checkBox;
        // Holders are recycled, so both branches set visibility and checked state. A disabled row
        // is also unchecked, so a reused checkbox never keeps an earlier row's tick.
        if (enabled) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(items.get(i).visible);
            return;
        }
        checkBox.setVisibility(View.GONE);
        checkBox.setChecked(false);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // Rows use the item_slip_total layout, whatever the view type.
        View view = ViewInflater.inflate(group, R.layout.item_slip_total, group, false);
        return new SlipItemViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        // items has no initial value, so this throws until it is assigned.
        return items.size();
    }

    public final class SlipItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountText;
        public final CheckBox checkBox;
        public final TextView nameText;

        public SlipItemViewHolder(View view) {
            super(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_row);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_slip_item);
            this.nameText = (TextView) view.findViewById(R.id.tv_item_name);
            this.amountText = (TextView) view.findViewById(R.id.tv_item_amount);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public final void onClick(View v) {
                    SlipItemAdapter adapter = getOuter();

                    int adapterPosition = getBindingAdapterPosition();
                    // A holder with no valid bound row ignores the click.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    // Only enabled tags toggle; e.g. visible true becomes false. The checkbox is
                    // never read back, so notifyDataSetChanged is what redraws it from the flipped
                    // flag.
                    if (adapter.items.get(adapterPosition).enabled) {
                        boolean visible = adapter.items.get(adapterPosition).visible;
                        adapter.items.get(adapterPosition).visible = !visible;
                        adapter.notifyDataSetChanged();
                    }
                    ArrayList<Tag> arrayList = adapter.items;
                    // This check runs whether or not the tag is enabled and ignores case, so an
                    // enabled Gold row both toggles and opens the dialog.
                    if (arrayList.get(adapterPosition).name.equalsIgnoreCase("Gold")) {
                        SlipAdapterListener slipAdapterListener = adapter.listener;
                        if (slipAdapterListener != null) {
                            AlertDialogBuilder showCloseButton = AlertDialogBuilder.create(slipAdapterListener.fragment.requireContext());

                            SlipData slip = slipAdapterListener.slip;

                            // metalList is indexed with the tag's position in items. E.g. a Gold
                            // tag at index 2 reads metalList.get(2).
                            showCloseButton.setTitle(slip.metalList.get(adapterPosition).label + " Rate", true);

                            showCloseButton.setMessage("", false);
                            showCloseButton.setInput("", slip.metalList.get(adapterPosition).change_rate);
                            showCloseButton.setPositiveButton("SUBMIT", true);
                            showCloseButton.cancelable = Boolean.FALSE;
                            showCloseButton.iconType = 5;
                            showCloseButton.showCloseButton = Boolean.TRUE;
                            // The callback gets the listener and the tapped index, not the tag.
                            showCloseButton.inputListener = new MetalRateCallback(slipAdapterListener, adapterPosition);
                            showCloseButton.show();
                        }
                    }
                }
            });
        }

        final SlipItemAdapter getOuter() {
            return SlipItemAdapter.this;
        }
    }
}
