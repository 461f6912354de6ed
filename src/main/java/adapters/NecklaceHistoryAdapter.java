/*
 * Binds each CartItem to a history row, reading the slots listed above. Each bind starts a Glide
 * load for the row's image, from a path built out of the session's screenshot bucket name, the
 * folder "necklace_builder" and the item's id. A tap opens the same file in ZoomImage, passing a
 * one-element name list and mode "nb".
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;

import app.util3.AppSession;

/**
 * Rows of the necklace builder history. Each item carries the reply's fields in the slots that
 * NecklaceHistoryListener fills: id = file name, title = code, subtitle = gross weight,
 * imagePath = net weight, status = stone carats, remarks = diamond carats. A tap opens the saved
 * image in ZoomImage's necklace ("nb") mode.
 */
public final class NecklaceHistoryAdapter extends RecyclerView.Adapter<NecklaceHistoryAdapter.HistoryViewHolder> {
    /**
     * Replace or change the list, then notify the adapter.
     */
    public ArrayList<CartItem> items = new ArrayList<>();

    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView code, grossWeight, netWeight, stoneCarats, diamondCarats;

        /**
         * Resolves the image and all five text views once per holder.
         */
        HistoryViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.necklace_history_image);
            code = view.findViewById(R.id.necklace_history_code);
            grossWeight = view.findViewById(R.id.necklace_history_gross_wt);
            netWeight = view.findViewById(R.id.necklace_history_net_wt);
            stoneCarats = view.findViewById(R.id.necklace_history_stone_cts);
            diamondCarats = view.findViewById(R.id.necklace_history_dia_cts);
        }
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_necklace_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        CartItem item = items.get(position);
        holder.code.setText(item.title);
        holder.grossWeight.setText(item.subtitle);
        holder.netWeight.setText(item.imagePath);
        holder.stoneCarats.setText(item.status);
        holder.diamondCarats.setText(item.remarks);
        // The address is the fixed regional S3 host, then the bucket, then "necklace_builder/",
        // then the file name in id. Glide.with(view) ties the load to that view's lifecycle, and
        // into() cancels any earlier load aimed at the recycled ImageView.
        Glide.with(holder.image).load("https://s3-ap-southeast-1.amazonaws.com/" + AppSession.getInstance().screenshotBucketName + "/necklace_builder/" + item.id).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            // ZoomImage takes a list of names under "img_names", so the single file name is
            // wrapped in one.
            ArrayList<String> names = new ArrayList<>();
            names.add(item.id);
            Intent intent = new Intent(v.getContext(), ZoomImage.class);
            intent.putExtra("img_names", names);
            // Mode "nb" selects ZoomImage's necklace handling for these names.
            intent.putExtra("mode", "nb");
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
