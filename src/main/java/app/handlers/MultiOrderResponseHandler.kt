/*
 * Handles the reply to the multi-order post. A missing or non-1 ack, a JSON failure or a network
 * error each leave the user on the screen with an error toast and the add buttons re-enabled. A
 * successful ack resets the session's KAM feedback state, sets the session's feedback flags and
 * opens FeedbackActivity with the reply's title and subtitle, then finishes the order screen. The
 * reply's feedback form fields are parsed only when the show_kam_feedback setting is Yes.
 */
package app.handlers

import app.ui.dialogs.LoaderDialog
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import network.ApiClient
import org.json.JSONObject

/**
 * Callback for the create-KAM multi-order API. Dismisses the loader and either shows the
 * returned error message and re-enables the buttons, or navigates to feedback.
 */
class MultiOrderResponseHandler(private val activity: CreateKamMultiOrderActivity) : ApiClient.RequestCallback {

    /**
     * No work at start; both outcome methods dismiss the loader.
     */
    override fun onStart() {}

    override fun onSuccess(response: String) {
        LoaderDialog.getInstance().dismiss(activity)
        try {
            val jsonObject = JSONObject(response)
            // A missing ack defaults to "0", so a reply without one takes the error path; a
            // missing order_id becomes an empty string.
            val ack = if (jsonObject.has("ack")) jsonObject.getString("ack") else "0"
            val order_id = if (jsonObject.has("order_id")) jsonObject.getString("order_id") else ""

            if (ack != "1") {
                val errorMsg = if (jsonObject.has("error")) jsonObject.getString("error") else "Something went wrong"
                ToastHelper.show(activity, 1, errorMsg)
                activity.setAddButtonsEnabled(true)
                return
            }

            // From here the order has succeeded, so the session's KAM feedback state is reset to
            // "0" before any navigation.
            AppSession.getInstance().kamFeedbackState = "0"
            // Unless the show_kam_feedback setting is Yes (case-insensitive), feedback opens at
            // once with an empty field list and feedback_data is never read. Title and subtitle
            // are required on every success path; if either is missing, getString throws and the
            // catch shows the generic error.
            if (!AppSession.getInstance().settings.get("show_kam_feedback").equals("Yes", ignoreCase = true)) {
                AppSession.getInstance().showFeedbackOnBack = true
                AppSession.getInstance().showFeedbackOnExit = true
                val intent = android.content.Intent(activity, FeedbackActivity::class.java)
                intent.putExtra("fromcome", "KamOrder")
                intent.putExtra("title", jsonObject.getString("title"))
                intent.putExtra("subtitle", jsonObject.getString("subtitle"))
                intent.putExtra("FeedbackParam", java.util.ArrayList<FormField>())
                activity.startActivity(intent)
                activity.finish()
                return
            }

            val list = java.util.ArrayList<FormField>()
            // Read first as a string so an empty or missing value can open feedback with no fields. Any other
            // value must then parse as an array, or it throws into the catch.
            var feedbackContent = if (jsonObject.has("feedback_data")) jsonObject.getString("feedback_data") else ""
            if (feedbackContent.isEmpty()) {
                AppSession.getInstance().showFeedbackOnBack = true
                AppSession.getInstance().showFeedbackOnExit = true
                val intent = android.content.Intent(activity, FeedbackActivity::class.java)
                intent.putExtra("fromcome", "KamOrder")
                intent.putExtra("title", jsonObject.getString("title"))
                intent.putExtra("subtitle", jsonObject.getString("subtitle"))
                intent.putExtra("FeedbackParam", list)
                activity.startActivity(intent)
                activity.finish()
                return
            }

            // Each entry must carry every key read below, and control_value must be an array;
            // otherwise the JSONException stops navigation and re-enables the buttons. The array
            // is fetched again from the reply on each pass.
            for (i in 0 until jsonObject.getJSONArray("feedback_data").length()) {
                val `object` = jsonObject.getJSONArray("feedback_data").getJSONObject(i)
                val feedbackField = FormField()
                feedbackField.fieldName = `object`.getString("field_name")
                feedbackField.shortCode = `object`.getString("short_code")
                feedbackField.requiredField = `object`.getString("required_field")
                feedbackField.controlType = `object`.getString("control_type")
                val controlValueArr = `object`.getJSONArray("control_value")
                val controlValue = java.util.ArrayList<String>()
                for (j in 0 until controlValueArr.length()) {
                    controlValue.add(controlValueArr.getString(j))
                }
                feedbackField.controlValues = controlValue
                feedbackField.validationOptions = `object`.getString("validation_options")
                list.add(feedbackField)
            }

            // The order id is stored in the cart store only on this path, where feedback fields
            // were parsed; the two earlier feedback paths do not save it.
            activity.cartLazy.value.putString("kam_feedback_order", order_id)

            val intent = android.content.Intent(activity, FeedbackActivity::class.java)
            intent.putExtra("fromcome", "KamOrder")
            intent.putExtra("title", jsonObject.getString("title"))
            intent.putExtra("subtitle", jsonObject.getString("subtitle"))
            intent.putExtra("FeedbackParam", list)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
            ToastHelper.show(activity, 1, "Something went wrong")
            activity.setAddButtonsEnabled(true)
        }
    }

    /**
     * A network failure gets the same generic message and button reset as a bad reply.
     */
    override fun onError(error: com.android.volley.VolleyError) {
        error.printStackTrace()
        ToastHelper.show(activity, 1, "Something went wrong")
        LoaderDialog.getInstance().dismiss(activity)
        activity.setAddButtonsEnabled(true)
    }
}
