package com.evravan.jewelflowpro.feature_fsv;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

/**
 * Hears the slip printer's Bluetooth connection for one slip request. owner is the handler of that
 * request; the printer closes its loader through owner's activity.
 */
public class PrintSessionHost {
    public final SlipDataHandler owner;

    public PrintSessionHost(SlipDataHandler owner) {
        this.owner = owner;
    }

    public void onConnect(Handler handler, BluetoothSocket connection) {
    }

    public void onDisconnect(Handler handler) {
    }
}
