package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Re-broadcasts ACL connect and disconnect events as new intents that carry only the action, so
 * extras such as the device are not passed on. Other actions are ignored.
 */
public class BluetoothGattReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.context = context;
        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
            Intent intent2 = new Intent();
            intent2.setAction("android.bluetooth.device.action.ACL_CONNECTED");
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);
            return;
        }
        if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
            Intent intent3 = new Intent();
            intent3.setAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent3);
        }
    }
}
