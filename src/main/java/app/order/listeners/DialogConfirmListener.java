/*
 * Click handler that closes the activity's bottom sheet, clears the stored visiting-card image URI
 * when its side is "front", and then starts image picking for its target.
 */
package app.order.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class DialogConfirmListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final String side;
    public final String target;

    public DialogConfirmListener(FinalizeOrderActivity activity, String side, String target) {
        this.activity = activity;
        this.side = side;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Guards against there being no open sheet.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        DesignViewHolder designViewHolder = activity.visitingCardViews.get("visiting_card");
        // The comparison is case-sensitive, and any other side, such as "back", leaves the
        // holder's uri untouched before picking starts.
        if (side.equals("front")) {
            designViewHolder.uri = null;
        }

        FinalizeOrderActivity.pickImage(activity, target);
    }
}
