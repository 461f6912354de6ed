package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.DialogInterface;

/** "Close" on the location permission notice: only closes the notice. */
public final class CloseClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
