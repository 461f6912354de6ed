package com.evravan.jewelflowpro.feature_bluetooth;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Parses the add-device reply. Only ack "1" counts as success. A different or missing ack, bad
 * JSON or a network error all go to the error callback.
 */
public final class AddDeviceResponseListener implements ApiClient.RequestCallback {
    public final BluetoothScannerActivity activity;
    public final AddDeviceSuccessCallback successCallback;
    public final AddDeviceErrorCallback errorCallback;

    public AddDeviceResponseListener(BluetoothScannerActivity activity, AddDeviceSuccessCallback successCallback, AddDeviceErrorCallback errorCallback) {
        this.activity = activity;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        AddDeviceErrorCallback errorCallback = this.errorCallback;

        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("ack")) {
                // getString also turns a numeric ack of 1 into "1".
                if (obj.getString("ack").equals("1")) {
                    String message = obj.getString("msg");
                    // The server's msg is shown before the success callback runs.
                    ToastHelper.show(activity, 1, message);
                    successCallback.accept(message);
                } else {
                    errorCallback.accept(obj.getString("error"));
                }
            } else {
                errorCallback.accept(obj.getString("Something went wrong"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.accept("Something went wrong");
        }

    }

    @Override
    public final void onError(VolleyError error) {
        errorCallback.accept("Something went wrong");
    }
}
