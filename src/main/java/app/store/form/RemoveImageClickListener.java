/*
 * Closes the image action sheet and asks for confirmation before removing one image from
 * StoreEdit. The removal itself runs in StoreDeleteLogoListener when the positive button is
 * pressed, while the negative button only closes the dialog.
 */
package app.store.form;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_store.StoreDeleteLogoListener;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

public final class RemoveImageClickListener implements View.OnClickListener {
    public final ImageItem image;
    public final StoreEdit storeEdit;
    public final BottomSheetDialog sheet;

    public RemoveImageClickListener(StoreEdit storeEdit, BottomSheetDialog bottomSheetDialog, ImageItem imageItem) {
        this.storeEdit = storeEdit;
        this.sheet = bottomSheetDialog;
        this.image = imageItem;
    }

    @Override
    public final void onClick(View v) {
        // The sheet is dismissed first, so it is gone before the alert appears.
        this.sheet.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.storeEdit);
        String message = this.storeEdit.getString(R.string.dialog_remove_title);
        // Local images get dialog_remove_title as the question, and remote ones get
        // dialog_remove_title_new.
        if (!this.image.isLocalImage) {
            message = this.storeEdit.getString(R.string.dialog_remove_title_new);
        }
        builder.setMessage(message);
        builder.setPositiveButton(this.storeEdit.getString(R.string.dialog_remove_yes), new StoreDeleteLogoListener(this.storeEdit, this.image));
        String message2 = this.storeEdit.getString(R.string.dialog_remove_cancel);
        DialogDismissListener dialogDismissListener = new DialogDismissListener();
        builder.setNegativeButton(message2, dialogDismissListener);
        builder.create().show();
    }
}
