/*
 * RecyclerView adapter for the metals list. Each row shows label, change rate and weight, plus the
 * formatted change amount. When listener is set, tapping a row opens a rate input dialog built
 * from listener.slip. Unlike the material adapter, the resulting MetalRateListener receives the
 * row index rather than the item.
 */
package app.slip.adapter;

import app.config.RemoteConfigHelper;
import app.slip.MetalRateContext;
import app.slip.MetalRateListener;
import app.ui.dialogs.AlertDialogBuilder;
import app.view.ViewInflater;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.util.ArrayList;
import com.evravan.jewelflowpro.R;

public final class MetalRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<SlipData.MetalDetails> metals;
    public MetalRateContext listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MetalViewHolder holder = (MetalViewHolder) viewHolder;
        SlipData.MetalDetails metal = metals.get(i);

        StringBuilder sb = new StringBuilder();

        // The text reads label @ rate * weight. E.g. label 22K with change_rate 5000 builds "22K @
        // 5000 * ", and the weight is passed on with the builder.
        sb.append(metal.label).append(" @ ").append(metal.change_rate).append(" * ");
        RemoteConfigHelper.appendToView(sb, metal.weight, holder.descriptionText);

        String s = b_2.formatRupeeIntegerSafe(metal.change_amount);
        holder.amountText.setText(s);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // Shares the item_slip_rate layout with material rows, whatever the view type.
        View inflate = ViewInflater.inflate(group, R.layout.item_slip_rate, group, false);
        return new MetalViewHolder(inflate);
    }

    @Override
    public final int getItemCount() {
        // metals has no initial value, so this throws until it is assigned.
        return metals.size();
    }

    public final class MetalViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountText;
        public final TextView descriptionText;

        public MetalViewHolder(View view) {
            super(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_row);
            this.descriptionText = (TextView) view.findViewById(R.id.tv_item_name);
            this.amountText = (TextView) view.findViewById(R.id.tv_item_amount);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"SetTextI18n"})
                @Override
                public final void onClick(View v) {
                    MetalViewHolder holder = MetalViewHolder.this;

                    MetalRateAdapter adapter = holder.getOuter();
                    MetalRateContext listener = adapter.listener;

                    if (listener != null) {
                        int position = holder.getBindingAdapterPosition();
                        // The position is read at click time, and a holder with no valid bound row
                        // ignores the click.
                        if (position == RecyclerView.NO_POSITION) return;
                        AlertDialogBuilder showCloseButton = AlertDialogBuilder.create(listener.owner.requireContext());

                        SlipData slip = listener.slip;

                        // Title and prefill both come from listener.slip.metalList at this
                        // position. get throws IndexOutOfBoundsException if that list has fewer
                        // entries than the position needs.
                        showCloseButton.setTitle(slip.metalList.get(position).label + " Rate", true);

                        showCloseButton.setMessage("", false);
                        showCloseButton.setInput("", slip.metalList.get(position).change_rate);
                        showCloseButton.setPositiveButton("SUBMIT", true);
                        showCloseButton.cancelable = Boolean.FALSE;
                        showCloseButton.iconType = 5;
                        showCloseButton.showCloseButton = Boolean.TRUE;
                        // The index, not the metal, is passed on, so the listener looks the metal
                        // up itself.
                        showCloseButton.inputListener = new MetalRateListener(listener, position);
                        showCloseButton.show();
                    }
                }
            });
        }

        final MetalRateAdapter getOuter() {
            return MetalRateAdapter.this;
        }
    }
}
