/*
 * Camera barcode callback for PosScannerActivity: each decoded text passes timing,
 * duplicate-dialog and layout checks, is split on tabs, reduced to one field chosen by a session
 * setting, and handed to handleScannedCode. It reads and writes the activity's lastScanTime and
 * pendingScanCode, which DeviceScanReceiver also updates.
 */
package app.listeners

import android.view.View
import app.util3.AppSession
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity

class BarcodeResultCallback(
    @JvmField val activity: PosScannerActivity
) : BarcodeCallback {

    override fun barcodeResult(result: BarcodeResult) {
        var text = result.text
        if (text != null) {
            val currentTime = System.currentTimeMillis()

            // Event de-bounce
            if (currentTime - activity.lastScanTime > activity.scanDebounceMs) {
                // Nothing runs while a duplicate dialog is shown; a text equal to the pending code
                // passes only once scanResetDelayMs has elapsed since the last scan.
                if (activity.duplicateAlertDialog == null && (text != activity.pendingScanCode || System.currentTimeMillis() - activity.lastScanTime > activity.scanResetDelayMs)) {
                    if (activity.isTabletLayout || activity.binding.llProductDetail.visibility != View.VISIBLE) {
                        activity.playScanSound(true)

                        // The status line shows the previous pending code, because pendingScanCode
                        // is reassigned only on the next statement.
                        activity.binding.barcodeAutoscan.setStatusText(activity.pendingScanCode)

                        try {
                            activity.pendingScanCode = text

                            val objectArray =
                                text.split(Regex("\t"))
                                    .toTypedArray<String>()
                            val appSession = AppSession.getInstance()
                            var xMap = appSession.settings

                            val indexValue =
                                xMap.get("offline_scan_object_index")

                            // A missing setting selects field 0; a non-numeric value throws
                            // NumberFormatException, which the catch below swallows, so that scan
                            // is dropped.
                            val getbarcodePosition = Integer.parseInt(indexValue ?: "0")

                            // Example: text "A\tB\tC" with index 1 yields "B", while index 5 falls
                            // back to field "A".
                            if (objectArray.size > getbarcodePosition) {
                                text = objectArray[getbarcodePosition]
                            } else {
                                text = objectArray[0]
                            }
                            activity.lastScanTime = System.currentTimeMillis()

                            activity.handleScannedCode(text)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
    }
}
