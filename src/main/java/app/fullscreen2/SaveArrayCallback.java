/*
 * Buttons for the duplicate-entry alert. The positive action submits the prebuilt cart array to
 * the fragment as a JSON string. The negative action dismisses the shared loader dialog on the
 * host activity.
 */
package app.fullscreen2;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;

import org.json.JSONArray;

public final class SaveArrayCallback implements AlertDialogBuilder.ButtonListener {

    private final ProductPageFragment fragment;
    private final JSONArray array;

    public SaveArrayCallback(ProductPageFragment fragment, JSONArray array) {
        this.fragment = fragment;
        this.array = array;
    }

    @Override
    public void onPositive() {
        String json = array.toString();
        fragment.submitWishlist(json);
    }

    @Override
    public void onNegative() {
        LoaderDialog.getInstance().dismiss(fragment.hostActivity);
    }
}
