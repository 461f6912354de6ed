/*
 * Reacts to the outcome of a batch upload for an order. onUploadResult reads the accumulated
 * orderBuffer and hands it, with the fragment's category, to submitOrder. onUploadDone dismisses
 * the loader, shows a slow-network toast and re-enables the apply button.
 */
package app.order.form

import app.ui.dialogs.LoaderDialog
import app.util3.ViewUtils
import callback.BatchUploadCallback

class OrderSubmitCallback(
    private val fragment: KamOrderFragment,
    private val orderBuffer: StringBuilder
) : BatchUploadCallback {

    override fun onUploadResult() {
        val orderString = orderBuffer.toString()
        // An empty buffer is passed on as "" because trimming two characters from it would give a
        // negative end index.
        if (orderString.isEmpty()) {
            fragment.submitOrder(fragment.category, "")
        } else {
            // Drop the trailing two-character separator
            val orderJson = orderString.substring(0, orderString.length - 2)
            fragment.submitOrder(fragment.category, orderJson)
        }
    }
    override fun onUploadProgress(mapped: Int, total: Int) {

    }

    override fun onUploadDone() {
        fragment.requireActivity().let { activity ->
            LoaderDialog.getInstance().dismiss(activity)
            android.widget.Toast.makeText(
                fragment.requireContext(),
                "Unable to process the order due to slow network",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            if (ViewUtils.instance == null) {
                ViewUtils.instance = ViewUtils()
            }
            ViewUtils.setButtonEnabled(fragment.binding.btnApplyBsCatalogue, true)
        }
    }
}
