/*
 * RecyclerView adapter with one row per entry in materials. Each row shows a description built
 * from the calc type and quantity, plus the formatted change amount. When listener is set, tapping
 * a row opens an input dialog prefilled with that material's change rate. The entered value goes
 * to a MaterialRateListener built from the listener and the tapped material. materials has no
 * initial value, so it must be assigned before the adapter is used; listener may stay null.
 */
package app.slip.adapter;

import app.config.RemoteConfigHelper;
import app.slip.MaterialRateContext;
import app.slip.MaterialRateListener;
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

import urls.UrlBuilder;
import com.evravan.jewelflowpro.R;

public final class MaterialRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<SlipData.MaterialDetails> materials;
    public MaterialRateContext listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MaterialViewHolder holder = (MaterialViewHolder) viewHolder;
        SlipData.MaterialDetails material = materials.get(i);

        // Matching ignores case. "Carat" shows cts, "Pieces" shows piece with pcs, and every other
        // calc type shows wt with gms. E.g. Ruby with cts 2.5 builds "Ruby 2.5cts @ " before the
        // rate is added. A null calc_type throws NullPointerException.
        if (material.calc_type.equalsIgnoreCase("Carat")) {
            StringBuilder sb = new StringBuilder();
            sb.append(material.material_name).append(" ").append(material.cts).append("cts @ ");
            RemoteConfigHelper.appendToView(sb, material.change_rate, holder.descriptionText);
        } else if (material.calc_type.equalsIgnoreCase("Pieces")) {
            StringBuilder sb = new StringBuilder();
            sb.append(material.material_name).append(" ").append(material.piece).append("pcs @ ");
            RemoteConfigHelper.appendToView(sb, material.change_rate, holder.descriptionText);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(material.material_name).append(" ").append(material.wt).append("gms @ ");
            RemoteConfigHelper.appendToView(sb, material.change_rate, holder.descriptionText);
        }
        String s = b_2.formatRupeeIntegerSafe(material.change_amount);
        holder.amountText.setText(s);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // Every view type gets the item_slip_rate layout, and the viewType argument is ignored.
        View inflate = ViewInflater.inflate(group, R.layout.item_slip_rate, group, false);
        return new MaterialViewHolder(inflate);
    }

    @Override
    public final int getItemCount() {
        // Throws NullPointerException if materials was never assigned.
        return materials.size();
    }

    /**
     * An inner class, so the click listener can reach the adapter's listener field through
     * getOuter().
     */
    public final class MaterialViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountText;
        public final TextView descriptionText;

        public MaterialViewHolder(View view) {
            super(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_row);
            this.descriptionText = (TextView) view.findViewById(R.id.tv_item_name);
            this.amountText = (TextView) view.findViewById(R.id.tv_item_amount);
            // One click listener is made per holder. It reads the bound position when clicked,
            // because a recycled holder shows different rows over time.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"SetTextI18n"})
                @Override
                public final void onClick(View v) {
                    MaterialViewHolder holder = MaterialViewHolder.this;

                    MaterialRateAdapter adapter = holder.getOuter();
                    MaterialRateContext listener = adapter.listener;

                    if (listener != null) {
                        int position = holder.getBindingAdapterPosition();
                        // NO_POSITION means the holder has no valid bound row at this moment, so
                        // the click is dropped.
                        if (position == RecyclerView.NO_POSITION) return;

                        String title = "";
                        // The material is read from listener.slip.materialList at this position,
                        // not from this adapter's materials list.
                        SlipData.MaterialDetails material = listener.slip.materialList.get(position);

                        // The title rules differ from the row text. "Carat" uses cts. "Weight",
                        // "Pieces" and "Lumsum" all use wt with " gms". Any other calc type leaves
                        // the title empty.
                        if (material.calc_type.equalsIgnoreCase("Carat")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(material.material_name).append(" ");
                            title = UrlBuilder.buildWithSuffix(sb, material.cts, " cts");
                        } else if (material.calc_type.equalsIgnoreCase("Weight")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(material.material_name).append(" ");
                            title = UrlBuilder.buildWithSuffix(sb, material.wt, " gms");
                        } else if (material.calc_type.equalsIgnoreCase("Pieces")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(material.material_name).append(" ");
                            title = UrlBuilder.buildWithSuffix(sb, material.wt, " gms");
                        } else if (material.calc_type.equalsIgnoreCase("Lumsum")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(material.material_name).append(" ");
                            title = UrlBuilder.buildWithSuffix(sb, material.wt, " gms");
                        }

                        AlertDialogBuilder showCloseButton = AlertDialogBuilder.create(listener.owner.requireContext());

                        showCloseButton.setTitle(title, true);

                        showCloseButton.setMessage("", false);
                        // The input starts with the material's current change_rate.
                        showCloseButton.setInput("", material.change_rate);

                        showCloseButton.setPositiveButton("SUBMIT", true);
                        showCloseButton.cancelable = Boolean.FALSE;
                        // Flags and iconType match the metal and slip item dialogs.
                        showCloseButton.iconType = 5;
                        showCloseButton.showCloseButton = Boolean.TRUE;

                        // The listener gets the material object itself, not its row index.
                        showCloseButton.inputListener = new MaterialRateListener(listener, material);
                        showCloseButton.show();
                    }
                }
            });
        }

        final MaterialRateAdapter getOuter() {
            return MaterialRateAdapter.this;
        }
    }
}
