/*
 * Opens the ZoomImage screen for the front or back visiting card after closing the bottom sheet.
 * The side string picks the branch: "front" uses frontCardName and each view holder's uri, and
 * anything else uses backCardName and thumbUri. With an empty card name, the URIs gathered from
 * visitingCardViews are sent with mode "uri"; with a name, one URL built by
 * AppHelpers.getVisitingCardUrl is sent with mode "url". Every branch starts the viewer at
 * position 0 and tags it as coming from "VisitingCard".
 */
package app.order.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import app.util3.AppHelpers;
import app.util3.AppLogger;

import java.util.ArrayList;
import java.util.Map;

public final class ZoomImageClickListener implements View.OnClickListener {

    public final FinalizeOrderActivity activity;
    public final String side;

    public ZoomImageClickListener(FinalizeOrderActivity activity, String side) {
        this.activity = activity;
        this.side = side;
    }

    @Override
    public final void onClick(View v) {
        FinalizeOrderActivity activity = this.activity;
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }

        DesignViewHolder vh = new DesignViewHolder();
        ArrayList<String> list = new ArrayList<>();
        list.clear();

        // The comparison is exact, so "Front" falls through to the back branch.
        if (side.equals("front")) {
            // frontCardName must be non-null here, since equals is called on it.
            if (activity.frontCardName.equals("")) {
                // Every holder with a non-null uri contributes, so the viewer may get several
                // images; for example, two holders with uris give a two-item list shown from
                // position 0.
                for (Map.Entry<String, DesignViewHolder> entry : activity.visitingCardViews.entrySet()) {
                    if (entry.getValue().uri != null) {
                        list.add(String.valueOf(entry.getValue().uri));
                    }
                }
                // Reading list.get(0) needs at least one holder with a uri; otherwise it throws
                // IndexOutOfBoundsException before the screen opens.
                AppLogger.logDebug("imagepat", "" + list.get(0));
                Intent intent = new Intent(activity, ZoomImage.class);
                intent.putExtra("img_names", list);
                intent.putExtra("mode", "uri");
                intent.putExtra("position_vp", 0);
                intent.putExtra("isFrom", "VisitingCard");
                activity.startActivity(intent);
            } else {

                // AppHelpers.instance is made non-null before the static URL lookup is called.
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                list.add(AppHelpers.getVisitingCardUrl(activity, activity.frontCardName));

                Intent intent = new Intent(activity, ZoomImage.class);
                intent.putExtra("img_names", list);
                intent.putExtra("mode", "url");
                intent.putExtra("position_vp", 0);
                intent.putExtra("isFrom", "VisitingCard");
                activity.startActivity(intent);
            }
        } else {
            if (activity.backCardName.equals("")) {
                // Back images are stored in thumbUri by CardImageUploadCallback, so this loop
                // reads that field instead of uri; unlike the front branch, an empty list is
                // passed on without reading its first entry.
                for (Map.Entry<String, DesignViewHolder> entry : activity.visitingCardViews.entrySet()) {
                    if (entry.getValue().thumbUri != null) {
                        list.add(String.valueOf(entry.getValue().thumbUri));
                    }
                }
                Intent intent = new Intent(activity, ZoomImage.class);
                intent.putExtra("img_names", list);
                intent.putExtra("mode", "uri");
                intent.putExtra("position_vp", 0);
                intent.putExtra("isFrom", "VisitingCard");
                activity.startActivity(intent);
            } else {
                // url
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                list.add(AppHelpers.getVisitingCardUrl(activity, activity.backCardName));
                Intent intent = new Intent(activity, ZoomImage.class);
                intent.putExtra("img_names", list);
                intent.putExtra("mode", "url");
                intent.putExtra("position_vp", 0);
                intent.putExtra("isFrom", "VisitingCard");
                activity.startActivity(intent);
            }
        }
    }
}
