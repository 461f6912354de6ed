package app.listeners

import android.view.View
import app.util3.AppSession
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity

class BarcodeResultCallback(
    @JvmField val activity: PosScannerActivity
) : f7.a_2 {

    override fun b(result: f7.b_2) {
        var text = result.a.a
        if (text != null) {
            val currentTime = System.currentTimeMillis()

            // Event de-bounce
            if (currentTime - activity.lastScanTime > activity.scanDebounceMs) {
                // The same code as the pending one is accepted again only after scanTimeoutMs;
                // nothing is taken while the duplicate alert is open.
                if (activity.duplicateAlertDialog == null && (text != activity.pendingScanCode || System.currentTimeMillis() - activity.lastScanTime > activity.scanTimeoutMs)) {
                    if (activity.isTabletLayout() || activity.binding.overlayView.visibility != View.VISIBLE) {
                        val xMode = activity.scanFeedback.value as J6.e_2
                        xMode.b()

                        activity.binding.barcodeView.setStatusText(activity.pendingScanCode)

                        try {
                            activity.pendingScanCode = text

                            val objectArray =
                                text.split(Regex("\t"))
                                    .toTypedArray<String>()
                            val appSession = AppSession.getInstance()
                            var xMap = appSession.settings

                            // Tab-separated text is split and this index picks the field, default
                            // 0. With "A\tB\tC", index 1 gives "B" and index 5 falls back to "A".
                            val indexValue =
                                xMap.get("offline_scan_object_index")

                            // A non-numeric index throws NumberFormatException, caught below, so
                            // that scan is dropped.
                            val getbarcodePosition = Integer.parseInt(indexValue ?: "0")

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

    override fun a(resultPoints: List<F6.j_2>) {
    }
}
