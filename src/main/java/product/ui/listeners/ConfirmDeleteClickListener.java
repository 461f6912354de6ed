/*
 * Handles the remove option of an image's bottom sheet. It closes the sheet, then asks for
 * confirmation in an alert dialog. The dialog's OK button hands the image to
 * RemoveItemDialogListener, and its Cancel button only closes the dialog.
 */
package product.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

/** Confirms deletion of a product image — shows an AlertDialog to confirm. */
public final class ConfirmDeleteClickListener implements View.OnClickListener {
    public final AddUpdateProductActivity activity;
    public final BottomSheetDialog sheet;
    public final ImageItem item;

    public ConfirmDeleteClickListener(AddUpdateProductActivity host,
            BottomSheetDialog sheet, ImageItem item) {
        this.activity = host;
        this.sheet = sheet;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before the dialog opens, so the two never show at once; the removal
        // itself waits for the OK press.
        sheet.dismiss();
        int i = AddUpdateProductActivity.DEFAULT_ZERO;
        AddUpdateProductActivity host = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setMessage(R.string.confirm_remove_image);
        builder.setPositiveButton(R.string.ok, new RemoveItemDialogListener(host, item));
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener());
        builder.create().show();
    }
}
