/*
 * Handles a tap on the front visiting-card photo. With no image chosen yet it starts the image
 * picker; otherwise it offers the image options for the front side.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class PhotoClickListener implements View.OnClickListener {

    public final FinalizeOrderActivity activity;
    public final DesignViewHolder photo;

    public PhotoClickListener(FinalizeOrderActivity activity, DesignViewHolder photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public final void onClick(View v) {
        DesignViewHolder holder = this.photo;
        String frontCardShortCode = "VisitingCard100_front";

        // An image counts as present when the holder has a uri or the activity's frontCardName is
        // non-empty. frontCardName must not be null.
        if (holder.uri == null && activity.frontCardName.equals("")) {
            FinalizeOrderActivity.pickImage(activity, frontCardShortCode);
        } else {
            FinalizeOrderActivity.showImageOptions(activity, frontCardShortCode, "front");
        }
    }
}
