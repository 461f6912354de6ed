/*
 * Receives images picked for one side of a visiting card, appends them to the activity's
 * visitingCards list and shows the first one in the view holder stored in fieldTags under
 * imageKey. The key's lowercase text picks the side: front images fill path, uri and the icon
 * view, and back images fill url, thumbUri and the image view. ZoomImageClickListener later reads
 * uri and thumbUri back from these holders.
 */
package app.order.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import attachments.ImageAttachment;
import listeners.ImageLoadListener;

import java.util.ArrayList;

public final class CardImageUploadCallback implements ImageLoadListener {
    public final FinalizeOrderActivity activity;
    public final String imageKey;

    public CardImageUploadCallback(FinalizeOrderActivity activity, String imageKey) {
        this.activity = activity;
        this.imageKey = imageKey;
    }

    @Override
    public final void onImagesSelected(ArrayList<ImageAttachment> uriFiles) {
        FinalizeOrderActivity activity = this.activity;

        // Created on first use; new picks are appended to earlier ones rather than replacing them.
        if (activity.visitingCards == null) {
            activity.visitingCards = new ArrayList<>();
        }
        activity.visitingCards.addAll(uriFiles);

        // Keys mapped to anything else, or to nothing, leave the views untouched.
        if (activity.fieldTags.get(imageKey) instanceof DesignViewHolder) {
            DesignViewHolder viewHolder = (DesignViewHolder) activity.fieldTags.get(imageKey);
            // Matching ignores case, so both "card_front" and "CARD_FRONT" take this branch; only
            // the first selected image is shown, so uriFiles must hold at least one entry.
            if (imageKey.toLowerCase().contains("_front")) {
                viewHolder.path = "android_card1";
                viewHolder.uri = Uri.parse(uriFiles.get(0).uri);
                Glide.with(activity)
                        .load(Uri.parse(uriFiles.get(0).uri))
                        .into(viewHolder.icon);
                viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.title.setVisibility(View.VISIBLE);
            } else if (imageKey.toLowerCase().contains("_back")) {
                viewHolder.url = "android_card2";
                viewHolder.thumbUri = Uri.parse(uriFiles.get(0).uri);
                Glide.with(activity)
                        .load(Uri.parse(uriFiles.get(0).uri))
                        .into(viewHolder.image);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.subtitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
