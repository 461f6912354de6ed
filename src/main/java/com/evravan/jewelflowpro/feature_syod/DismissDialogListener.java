/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.evravan.jewelflowpro.feature_syod;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
