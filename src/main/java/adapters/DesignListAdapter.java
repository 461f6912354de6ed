/*
 * Shows the designs list it was given (not a copy) in rows inflated from item_custom_design. Each
 * bind fills the name and a detail line and attaches a tap that starts SubmitYourOwnDesign from
 * the listing activity. The tap passes both the whole design object and its id as extras. Changes
 * the caller makes to its list appear once the adapter is notified.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesignListing;

import java.util.ArrayList;

import db.CustomDesign;

/**
 * The past custom designs: a row shows the enquiry name, and its design number, date and status;
 * a tap opens the design read-only in SubmitYourOwnDesign (extras "enq" and "enq_id").
 */
public final class DesignListAdapter extends RecyclerView.Adapter<DesignListAdapter.DesignHolder> {
    public final SubmitYourOwnDesignListing activity;
    /**
     * The caller's own list; the count and the binds read it directly.
     */
    public final ArrayList<CustomDesign> designs;

    public DesignListAdapter(SubmitYourOwnDesignListing activity, ArrayList<CustomDesign> designs) {
        this.activity = activity;
        this.designs = designs;
    }

    @NonNull
    @Override
    public DesignHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DesignHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom_design, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DesignHolder holder, int position) {
        CustomDesign design = designs.get(position);
        holder.name.setText(design.enquiryName);
        // The design number, creation stamp and order status are joined with two spaces on one
        // line.
        holder.detail.setText(design.designNo + "  " + design.createdStamp + "  " + design.orderStatus);
        holder.itemView.setOnClickListener(v -> {
            // The activity field, not the row's context, starts the screen.
            Intent intent = new Intent(activity, SubmitYourOwnDesign.class);
            intent.putExtra("enq", design);
            // The id travels as its own extra alongside the full design under "enq".
            intent.putExtra("enq_id", design.id);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return designs.size();
    }

    /**
     * Looks up both text views once per holder, so binds only set text.
     */
    public static final class DesignHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView detail;

        public DesignHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.design_name_text);
            detail = itemView.findViewById(R.id.design_detail_text);
        }
    }
}
