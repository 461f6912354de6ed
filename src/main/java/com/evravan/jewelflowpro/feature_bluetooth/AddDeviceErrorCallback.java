package com.evravan.jewelflowpro.feature_bluetooth;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import functions.ValueConsumer;

/**
 * Hides the loader and shows the server or fallback message in the name dialog. The dialog stays
 * open, so the name can be retried.
 */
public final class AddDeviceErrorCallback implements ValueConsumer {
    public final DeviceNameInputCallback owner;
    public final AlertDialogBuilder callback;

    public AddDeviceErrorCallback(DeviceNameInputCallback owner, AlertDialogBuilder callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Object message) {
        String errorMessage = (String) message;
        LoaderDialog.getInstance().hide(owner.activity);
        callback.showError(errorMessage);
    }
}
