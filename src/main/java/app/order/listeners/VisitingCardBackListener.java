/*
 * Click handler for the back of the visiting card: with no back thumbnail and an empty
 * backCardName it goes straight to image picking, otherwise it offers image options for the back.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class VisitingCardBackListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final DesignViewHolder card;

    public VisitingCardBackListener(FinalizeOrderActivity activity, DesignViewHolder card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        // Both must be empty; either a thumbnail or a stored name leads to the options.
        if (card.thumbUri == null && activity.backCardName.equals("")) {
            FinalizeOrderActivity.pickImage(activity, "VisitingCard100_back");
        } else {
            FinalizeOrderActivity.showImageOptions(activity, "VisitingCard100_back", "back");
        }
    }
}
