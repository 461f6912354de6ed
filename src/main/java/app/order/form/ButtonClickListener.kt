package app.order.form

import android.content.Intent
import android.view.View
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_client.AddClient

/**
 * The KAM order form's buttons. Kind 0: add a retailer (a type "4" client must pick the
 * distributor first, which the new retailer belongs to). Kind 1: add the filled item to the
 * order's list once the form is valid.
 */
class ButtonClickListener(private val fragment: KamOrderFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            if (fragment.validateFields(fragment.formFields)) fragment.addItem(fragment.category, false)
            return
        }
        val clientType = (AppSession.getInstance().settings["client_type"] ?: "").ifEmpty { "1" }
        if (clientType.equals("4", ignoreCase = true) && fragment.distributorId.isEmpty()) {
            ToastHelper.show(fragment.requireContext(), 1, fragment.getString(R.string.please_select_a_) + " Distributor")
            return
        }
        val intent = Intent(fragment.requireContext(), AddClient::class.java)
        if (clientType.equals("4", ignoreCase = true)) intent.putExtra("client_id", fragment.distributorId)
        intent.putExtra("mode", "Add Retailer JewelKam")
        fragment.startActivity(intent)
    }
}
