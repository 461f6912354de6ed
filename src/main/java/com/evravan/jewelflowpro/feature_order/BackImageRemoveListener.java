/*
 * Clears the back visiting-card image on the order finalize screen, either at once or after a
 * confirmation dialog. The choice depends on three fields of the shared FinalizeOrderActivity:
 * fromSession, sessionMode and backCardExtra. A confirmed removal deletes the stored card through
 * FinalizeOrderActivity.removeVisitingCard and blanks the back card's name, extra value and
 * session path. A direct removal only drops an entry from the activity's visitingCards list. Both
 * paths end the same way: the holder's image view gets the placeholder back and the given TextView
 * is hidden.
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
 * Holds the activity, the view holder whose image and thumbUri it resets, and a TextView it hides
 * once the image is gone, all fixed at construction.
 */
public final class BackImageRemoveListener implements View.OnClickListener {
    public final TextView container;
    public final DesignViewHolder imageHolder;
    public final FinalizeOrderActivity activity;

    public BackImageRemoveListener(FinalizeOrderActivity activity,DesignViewHolder imageHolder,TextView container) {
        this.activity = activity;
        this.imageHolder = imageHolder;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown when backCardExtra is non-empty and the screen either is outside a
        // session or is in a session's edit mode. A session opened in any other mode always
        // removes directly, whatever backCardExtra holds.
        if (activity.fromSession.equals("Yes")) {
            if (activity.sessionMode.equals("edit")) {
                // With backCardExtra set, nothing changes until the user picks Yes in the dialog.
                if (!activity.backCardExtra.equals("")) {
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
                            // removeVisitingCard is given backCardName before the next line blanks
                            // it, so the call still sees the name.
                            FinalizeOrderActivity.removeVisitingCard(activity,activity.backCardName);
                            activity.backCardName = "";
                            activity.backCardExtra = "";
                            // The back path in sessionStore is emptied along with both fields, so
                            // all three agree that no back card is set.
                            activity.sessionStore.setBackPath("");
                            imageHolder.thumbUri = null;
                            // CENTER_INSIDE on the next line centres the placeholder and never
                            // scales it up to fill the view.
                            imageHolder.image.setImageResource(R.drawable.ic_image_placeholder);
                            imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNegative() {}
                    };
                    builder.show();
                }
                else {
                    // With two entries the one at index 1 is removed; with any other size the
                    // entry at index 0 goes. For example, a two-card list keeps only its first
                    // entry, and a one-card list becomes empty. An empty list makes remove(0)
                    // throw IndexOutOfBoundsException.
                    if (activity.visitingCards.size() == 2) {
                        activity.visitingCards.remove(1);
                    } else {
                        activity.visitingCards.remove(0);
                    }
                    imageHolder.thumbUri = null;
                    imageHolder.image.setImageResource(R.drawable.ic_image_placeholder);
                    imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    container.setVisibility(View.GONE);
                }
            }
            else {
                // This is the same direct removal, used for a session opened in any mode other
                // than edit.
                if (activity.visitingCards.size() == 2) {
                    activity.visitingCards.remove(1);
                } else {
                    activity.visitingCards.remove(0);
                }
                imageHolder.thumbUri = null;
                imageHolder.image.setImageResource(R.drawable.ic_image_placeholder);
                imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.setVisibility(View.GONE);
            }
        }
        else {
            // Outside a session, backCardExtra alone decides between the dialog and the direct
            // removal.
            if (!activity.backCardExtra.equals("")) {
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
                        FinalizeOrderActivity.removeVisitingCard(activity,activity.backCardName);
                        activity.backCardName = "";
                        activity.backCardExtra = "";
                        activity.sessionStore.setBackPath("");
                        imageHolder.thumbUri = null;
                        imageHolder.image.setImageResource(R.drawable.ic_image_placeholder);
                        imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        container.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNegative() {}
                };
                builder.show();
            }
            else {
                // Direct removal with no confirmation, the same as in a session.
                if (activity.visitingCards.size() == 2) {
                    activity.visitingCards.remove(1);
                } else {
                    activity.visitingCards.remove(0);
                }
                imageHolder.thumbUri = null;
                imageHolder.image.setImageResource(R.drawable.ic_image_placeholder);
                imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.setVisibility(View.GONE);
            }
        }
    }
}
