/*
 * Handles the "Remove Image" action from the image options sheet. It dismisses the sheet, asks for
 * confirmation, and on confirm removes the matching entry from activity.localImages and refreshes
 * the grid; cancel only dismisses the dialog. Matching compares attachment uris.
 */
package com.evravan.jewelflowpro.feature_kam;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;

public final class RemoveImageListener implements View.OnClickListener {
    public final KamCompleteOrder activity;
    public final BottomSheetDialog sheet;
    public final ImageItem image;

    public RemoveImageListener(KamCompleteOrder activity, BottomSheetDialog sheet, ImageItem image) {
        this.activity = activity;
        this.sheet = sheet;
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
            // The sheet is dismissed first so the confirmation dialog does not stack on top of it.
            sheet.dismiss();
            // Show confirm delete dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

            String string = this.activity.getString(R.string.warning_remove);
            // params and builder are the same object, so both names configure one dialog.
            AlertDialog.Builder params = builder;
            params.setMessage(string);

            builder.setPositiveButton(this.activity.getString(R.string.remove), new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("NotifyDataSetChanged")
                public void onClick(DialogInterface dialog, int which) {
                    // The loop does not stop at the first match, so when uris repeat the last one
                    // wins. For example, with uris [a, b, a] and a match on a, index 2 is removed
                    // and [a, b] remains. Only one entry is removed per confirmation.
                    int i = -1;
                    for (int i2 = 0; i2 < activity.localImages.size(); i2++) {
                        if (activity.localImages.get(i2).uri.equals(image.localImage.uri)) {
                            i = i2;
                        }
                    }
                    // i stays -1 when nothing matches, so no entry is removed, but the adapter is
                    // still refreshed.
                    if (i >= 0 && i < activity.localImages.size()) {
                        activity.localImages.remove(i);
                    }
                    KamCompleteOrder.refreshImageAdapter(activity);
                }
            });
            String cancelText = this.activity.getString(R.string.cancel);
            params.setNegativeButton(cancelText,
                    new CancelClickListener());
            builder.create().show();
    }



    /**
     * The negative button only dismisses the dialog and leaves localImages unchanged.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
