package app.common;

import app.ui.dialogs.AlertDialogBuilder;

/**
 * The dismiss listener of the catalogue push result dialog. It holds only its kind and no screen,
 * so closing the dialog leaves the catalogue list as it is.
 */
public final class Formatter implements AlertDialogBuilder.DismissListener {
    public final int kind;

    public Formatter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
    }
}
