/*
 * Clears the list activity's pageDialog field when that dialog is dismissed, so the activity keeps
 * no reference to a closed dialog.
 */
package app.catalogue3;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;

public final class CatalogueDialogDismissListener implements DialogInterface.OnDismissListener {
    public final CatalogueListActivity activity;

    public CatalogueDialogDismissListener(CatalogueListActivity catalogueListActivity) {
        this.activity = catalogueListActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.pageDialog = null;
    }
}
