/*
 * Lists retailers on the retailer selection screen and lets the user narrow the list with a search
 * query. All retailers are kept in retailers, while only filteredRetailers is displayed; filter
 * rebuilds that list from the full one and refreshes the view. Tapping a row sends its retailer
 * back to the calling screen as the activity result.
 */
package app.cart;

import app.config.RemoteConfigHelper;
import ui.binding.ScreenBinding;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.feature_order.SelectRetailer;

import java.util.ArrayList;

public final class RetailerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SelectRetailer activity;
    public ArrayList<RetailerInfo> retailers;
    /**
     * getItemCount and onBindViewHolder read only this list, so it must be non-null and filled
     * before the list is shown.
     */
    public ArrayList<RetailerInfo> filteredRetailers;

    public final class RetailerViewHolder extends RecyclerView.ViewHolder {

        public ScreenBinding binding;

        public RetailerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * An empty or null query restores the full list. Otherwise the query is lowercased and
     * trimmed, and a retailer is kept if its name, contact name, contact number or city contains
     * the query, ignoring case; for example "pun" matches the city "Pune".
     */
    public final void filter(String str) {
        filteredRetailers.clear();
        if (TextUtils.isEmpty(str)) {
            filteredRetailers.addAll(retailers);
            notifyDataSetChanged();
            return;
        }

        String trim = str.toLowerCase().trim();
        for (RetailerInfo retailer : retailers) {
            if (retailer.name.toLowerCase().contains(trim) ||
                    retailer.contactName.toLowerCase().contains(trim) ||
                    retailer.contactNumber.toLowerCase().contains(trim) ||
                    retailer.city.toLowerCase().contains(trim)) {
                filteredRetailers.add(retailer);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root view of the binding is cast to LinearLayout, so the inflated layout's root must
        // be a LinearLayout.
        ScreenBinding binding = ScreenBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        RetailerViewHolder holder = new RetailerViewHolder((LinearLayout) binding.rootView);
        holder.binding = binding;
        return holder;
    }

    @Override
    public final int getItemCount() {
        return filteredRetailers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RetailerAdapter.RetailerViewHolder viewHolder = (RetailerAdapter.RetailerViewHolder) holder;
        // The item is read at the holder's current adapter position rather than at the position
        // argument.
        RetailerInfo retailer = filteredRetailers.get(holder.getBindingAdapterPosition());
        // An empty name shows "-", while an empty city, contact name or number hides its line.
        // Each shown line is prefixed with its label, such as "City: ".
        if (retailer.name != null && retailer.name.length() > 0) {
            RemoteConfigHelper.appendToView(new StringBuilder(""), retailer.name,
                    (TextView)viewHolder.binding.textView);
        } else {
            ((TextView)viewHolder.binding.textView).setText("-");
        }
        if (retailer.city != null && retailer.city.length() > 0) {
            RemoteConfigHelper.appendToView(new StringBuilder("City: "), retailer.city,
                    (TextView)viewHolder.binding.header);
            ((TextView)viewHolder.binding.header).setVisibility(0);
        } else {
            ((TextView)viewHolder.binding.header).setVisibility(8);
        }
        if (retailer.contactName != null && retailer.contactName.length() > 0) {
            RemoteConfigHelper.appendToView(new StringBuilder("Name: "), retailer.contactName,
                    (TextView)viewHolder.binding.body);
            ((TextView)viewHolder.binding.body).setVisibility(0);
        } else {
            ((TextView)viewHolder.binding.body).setVisibility(8);
        }
        if (retailer.contactNumber != null && retailer.contactNumber.length() > 0) {
            RemoteConfigHelper.appendToView(new StringBuilder("Number: "), retailer.contactNumber,
                    (TextView)viewHolder.binding.footer);
            ((TextView)viewHolder.binding.footer).setVisibility(0);
        } else {
            ((TextView)viewHolder.binding.footer).setVisibility(8);
        }

        // Return the chosen retailer to the calling screen
        viewHolder.binding.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = RetailerAdapter.this.activity;
                Intent intent = new Intent();
                // The calling screen reads the retailer under the "selectedRetailer" key. The
                // result is set before finish so that it is delivered when the screen closes.
                intent.putExtra("selectedRetailer", retailer);
                activity.setResult(-1, intent);
                activity.finish();
            }
        });
    }

}
