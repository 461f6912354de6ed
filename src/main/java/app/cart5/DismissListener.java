/*
 * Clears the fragment's sheet reference once that dialog is dismissed, so the fragment no longer
 * holds the closed dialog.
 */
package app.cart5;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final CartGroupFragment fragment;

    public DismissListener(CartGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        fragment.sheet = null;
    }
}
