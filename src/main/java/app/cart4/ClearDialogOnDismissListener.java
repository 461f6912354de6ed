/*
 * Sets the fragment's bottomSheet reference to null when the dialog closes, so later code does not
 * reach a dismissed sheet.
 */
package app.cart4;

import android.content.DialogInterface;

public final class ClearDialogOnDismissListener implements DialogInterface.OnDismissListener {

    public final CartShortlistFragment fragment;

    public ClearDialogOnDismissListener(CartShortlistFragment shortlistFragment) {
        fragment = shortlistFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        fragment.bottomSheet = null;
    }
}
