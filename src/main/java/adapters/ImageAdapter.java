/*
 * Shows one row per ProductImage from item_upload_image, loading the image from its local uri. The
 * item's status picks the overlay: 20 shows the spinner, 40 shows the failure note, and any other
 * value hides both. context and items are public fields rather than constructor arguments, so both
 * must be assigned before the RecyclerView first asks for rows.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ProductImage;

import java.util.ArrayList;

/** The images of the upload screen, each with its upload status: a spinner while it uploads, a note when it failed. */
public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    /**
     * Used for inflation instead of the parent's context, so it must be non-null by the time the
     * first row is created.
     */
    public Context context;
    public ArrayList<ProductImage> items;
    public Object callback;

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent is only the layout parent here; with attach false the row is not added to it.
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ProductImage item = items.get(position);
        // The local image is set again on every bind, so a recycled row never keeps the previous
        // picture.
        holder.image.setImageURI(item.image.getLocalImageUri());
        // Both overlays are set on every bind. For example, status 20 gives spinner visible and
        // note gone, 40 the reverse, and 30 hides both.
        holder.progress.setVisibility(item.status == 20 ? View.VISIBLE : View.GONE);
        holder.failed.setVisibility(item.status == 40 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // items must be set, since the count reads it directly.
        return items.size();
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ProgressBar progress;
        public final TextView failed;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.upload_image);
            progress = itemView.findViewById(R.id.upload_progress);
            failed = itemView.findViewById(R.id.upload_failed);
        }
    }
}
