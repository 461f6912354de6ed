/*
 * Validates the entered design number and, when it is not empty, posts it with the session user_id
 * to the check_design_exist endpoint. The reply goes through AckCallback to a
 * DesignNoCheckCallback that holds the dialog, the activity and the input. The cancel button only
 * dismisses the dialog.
 */
package app.handlers

import app.ui.dialogs.AlertDialogBuilder
import app.util3.SessionManager
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import network.ApiClient

/**
 * Listener for the design-no text input dialog.
 */
class DesignNoInputListener(
    private val activity: CreateKamMultiOrderActivity,
    private val dialog: AlertDialogBuilder
) : AlertDialogBuilder.TextInputListener {
    override fun onPositive(inputText: String) {
        // Only an empty string is rejected; input made of spaces is sent as it is.
        if (inputText.length == 0) {
            dialog.showError("Design no cannot be blank")
        } else {
            val checkDesignCallback =
                DesignNoCheckCallback(dialog, activity, inputText)

            // making fetch network call
            val url = activity.getApiConfig().baseUrl +
                "online_api/v3/JewelkamMultipleItems/check_design_exist"
            // The same text also goes to the callback, so the request and its handler see one
            // value.
            val design_params = hashMapOf<String, String>("oms_app_add_by_design_no" to inputText)
            design_params.put(
                "user_id",
                SessionManager.resolveSetting("user_id")
            )
            ApiClient.postTimed(
                activity,
                url,
                design_params,
                true,
                "KamMultiOrder",
                "check_design_exist",
                AckCallback(checkDesignCallback)
            )
        }
    }

    override fun onNegative(inputText: String) {
        dialog.dismiss()
    }
}
