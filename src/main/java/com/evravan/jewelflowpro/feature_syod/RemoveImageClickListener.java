/*
 * Asks for confirmation before removing an image from the adapter's list. Yes removes the entry at
 * the position held in the clicked view's tag, refreshes every row and resets the holder's picture
 * to the upload icon. Cancel only dismisses the dialog.
 */
package com.evravan.jewelflowpro.feature_syod;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;

public final class RemoveImageClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign.ImageAdapter adapter;
    public final SubmitYourOwnDesign.ImageAdapter.ImageHolder holder;
    public RemoveImageClickListener(SubmitYourOwnDesign.ImageAdapter adapter, SubmitYourOwnDesign.ImageAdapter.ImageHolder holder) { this.adapter = adapter; this.holder = holder; }

    @Override
    public void onClick(View v) {
        Context context = adapter.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.sure_clear_image));
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            // The clicked view's tag holds the image's position in the list
            int position = Integer.parseInt(v.getTag().toString());
            // The tag must parse as an int inside the list's range, otherwise parseInt or remove
            // throws.
            adapter.images.remove(position);
            adapter.notifyDataSetChanged();
            holder.image.setImageResource(R.drawable.ic_upload_custom_icon);
        });
        builder.setNegativeButton(R.string.cancel_lowercase, new DismissDialogListener());
        builder.create().show();
    }
}
