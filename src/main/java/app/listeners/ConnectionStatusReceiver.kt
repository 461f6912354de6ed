/*
 * Listens for the BluetoothConnectionStatus broadcast, stores its isConnected extra in the shared
 * AppSession, and updates the scanner activity's barcode menu icon to match.
 */
package app.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity

class ConnectionStatusReceiver(
    @JvmField val activity: PosScannerActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if ("BluetoothConnectionStatus" == intent.action) {
            // A missing extra counts as disconnected.
            AppSession.getInstance().bluetoothConnected = intent.getBooleanExtra("isConnected", false)
            val connected = AppSession.getInstance().bluetoothConnected

            activity.updateBarcodeMenuIcon(connected)
        }
    }
}
