package com.evravan.jewelflowpro.feature_bluetooth;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import androidx.core.util.Consumer;

/**
 * Hides the loader and shows the server or fallback message in the name dialog. The dialog stays
 * open, so the name can be retried.
 */
public final class AddDeviceErrorCallback implements Consumer {
    public final DeviceNameInputCallback owner;
    public final AlertDialogBuilder callback;

    public AddDeviceErrorCallback(DeviceNameInputCallback owner, AlertDialogBuilder callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Object message) {
        String errorMessage = (String) message;
        LoaderDialog.getInstance().dismiss(owner.activity);
        callback.showError(errorMessage);
    }
}
