/*
 * Clears the front visiting-card image, following the same rules as the back-card listener. It
 * works on frontCardName, frontCardExtra, the session store's front path, and the holder's uri and
 * icon. When frontCardExtra is non-empty and the screen is outside a session or in a session's
 * edit mode, a confirmation dialog guards the removal. On Yes,
 * FinalizeOrderActivity.removeVisitingCard deletes the stored card and the front fields are
 * blanked. Every other case removes the first entry of visitingCards at once. Both paths reset the
 * icon to the placeholder and hide the given TextView.
 */
package com.evravan.jewelflowpro.feature_order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.dialogs.AlertDialogBuilder;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import theme.ThemeColors;

/**
 * Keeps the activity, the holder whose icon and uri it resets, and the TextView it hides after
 * removal.
 */
public final class FrontImageRemoveListener implements View.OnClickListener {
    public final TextView container;
    public final DesignViewHolder imageHolder;
    public final FinalizeOrderActivity activity;

    public FrontImageRemoveListener(FinalizeOrderActivity activity, DesignViewHolder imageHolder, TextView container) {
        this.activity = activity;
        this.imageHolder = imageHolder;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // A session that is not in edit mode skips the frontCardExtra test and always removes
        // directly.
        if (activity.fromSession.equals("Yes")) {
            if (activity.sessionMode.equals("edit")) {
                // With frontCardExtra set, nothing changes until the user picks Yes; No does
                // nothing.
                if (!activity.frontCardExtra.equals("")) {
                    AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
                    builder.setTitle("Delete Session", false);
                    builder.setMessage("Are you sure you want to remove this image? This image will not be retrieved again", true);
                    builder.setPositiveButton("Yes", true);
                    builder.setNegativeButton("No", true);
                    builder.showCloseButton = Boolean.FALSE;
                    builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color")
                    );
                    builder.iconType = 4;
                    builder.buttonListener = new AlertDialogBuilder.ButtonListener() {
                        @Override
                        public void onPositive() {
                            // The current frontCardName is passed before it is blanked on the next
                            // line, so the call still sees it.
                            FinalizeOrderActivity.removeVisitingCard(activity, activity.frontCardName);
                            activity.frontCardName = "";
                            activity.frontCardExtra = "";
                            // Emptying the store's front path together with both fields leaves no
                            // record of a front card.
                            activity.sessionStore.setFrontPath("");
                            imageHolder.uri = null;
                            // Unlike the back listener, this resets the holder's icon and uri
                            // rather than its image and thumbUri.
                            imageHolder.icon.setImageResource(R.drawable.ic_image_placeholder);
                            imageHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            container.setVisibility(View.GONE);
                        }
                        @Override
                        public void onNegative() {}
                    };
                    builder.show();
                }
                else {
                    // The front card is always taken from index 0, whatever the list's size, and
                    // remove(0) throws on an empty list. A two-entry list keeps its second entry,
                    // which shifts to index 0.
                    activity.visitingCards.remove(0);
                    imageHolder.uri = null;
                    imageHolder.icon.setImageResource(R.drawable.ic_image_placeholder);
                    imageHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    container.setVisibility(View.GONE);
                }
            }
            else {
                activity.visitingCards.remove(0);
                imageHolder.uri = null;
                imageHolder.icon.setImageResource(R.drawable.ic_image_placeholder);
                imageHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.setVisibility(View.GONE);
            }
        } else {
            // Outside a session, frontCardExtra alone decides between the dialog and the direct
            // removal.
            if (!activity.frontCardExtra.equals("")) {
                AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
                builder.setTitle("Delete Session", false);
                builder.setMessage("Are you sure you want to remove this image? This image will not be retrieved again", true);
                builder.setPositiveButton("Yes", true);
                builder.setNegativeButton("No", true);
                builder.showCloseButton = Boolean.FALSE;
                builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color")
                );
                builder.iconType = 4;
                builder.buttonListener = new AlertDialogBuilder.ButtonListener() {
                    @Override
                    public void onPositive() {
                        FinalizeOrderActivity.removeVisitingCard(activity, activity.frontCardName);
                        activity.frontCardName = "";
                        activity.frontCardExtra = "";
                        activity.sessionStore.setFrontPath("");
                        imageHolder.uri = null;
                        imageHolder.icon.setImageResource(R.drawable.ic_image_placeholder);
                        imageHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        container.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNegative() {}
                };
                builder.show();
            }
            else {
                // Direct removal with no confirmation, the same as in a session.
                activity.visitingCards.remove(0);
                imageHolder.uri = null;
                imageHolder.icon.setImageResource(R.drawable.ic_image_placeholder);
                imageHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.setVisibility(View.GONE);
            }
        }
    }
}
