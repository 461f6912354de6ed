package app.catalogue3;

import app.catalogue.mode.CatalogueMode;
import app.presenter.ButtonSelector;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the chosen catalogue type and, when the save dialog is dismissed, records
 * whether a catalogue was added and closes the activity.
 */
public final class CatalogueDialogListener implements ButtonSelector.ItemSelectListener, AlertDialogBuilder.DismissListener {

    public final AddCatalogueActivity activity;

    public CatalogueDialogListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, String selectedItem) {
        // Any item other than "Inventory Based" maps to "1" (Design Based).
        activity.catalogueType = Intrinsics.areEqual(selectedItem, "Inventory Based")
                ? "2" : "1";
    }

    @Override
    public void onDismiss() {
        // The flag is true only when the activity was in ADD_CATALOGUE mode and false for every
        // other mode. It is written before the activity finishes.
        AppSession.getInstance().addCatalogueMode = activity.mode == CatalogueMode.ADD_CATALOGUE;
        activity.finish();
    }
}
