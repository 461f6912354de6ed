/*
 * Handles the server reply to an order submission from SignaturePadActivity. Every reply first
 * dismisses the loader. On a success reply the JSON is parsed, and on ack "1" the session cart is
 * removed. Then, depending on the show_order_feedback setting, FeedbackActivity opens either with
 * feedback fields built from the response or with confirmation texts from settings. Other replies
 * show the server's error text or a generic message as a toast. Parse failures are only printed,
 * and network errors only dismiss the loader without telling the user.
 */
package app.order.listeners;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_order.SignaturePadActivity;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderSubmitCallback implements ApiClient.RequestCallback {
    public final SignaturePadActivity activity;
    public OrderSubmitCallback(SignaturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        LoaderDialog.getInstance().dismiss(activity);
        try {
            AppLogger.logDebug("finalise_response", response);
            // Cleared before parsing so fields from an earlier reply never pile up; in the "No"
            // branch this means FeedbackParam is passed as an empty list.
            activity.attachments.clear();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ack")) {
                // Any ack other than "1" shows the server's error message, if one is given, and
                // returns.
                if (jsonObject.getString("ack").equals("1")) {
                    AppSession.getInstance().getClass();
                    // The cart is removed as soon as ack is "1", before any setting is checked, so
                    // it is gone even when no screen follows.
                    SessionCartStore.removeCurrentSessionCart();
                    if (AppSession.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("Yes")) {
                        if (jsonObject.has("order_id")) {
                            // pendingText keeps its earlier value when order_id is absent, and
                            // that value is what gets saved as kam_feedback_order below.
                            activity.pendingText = jsonObject.getString("order_id");
                        }
                        if (jsonObject.has("voucher_no")) {
                            activity.sessionStore.save("kam_feedback_Voucher", jsonObject.getString("voucher_no"));
                        }
                        if (jsonObject.has("feedback_data") && !jsonObject.getString("feedback_data").isEmpty()) {
                            // Each element of feedback_data becomes one FormField; getString and
                            // getJSONArray throw JSONException on a missing key, which aborts the
                            // loop and skips navigation through the catch below.
                            for (int i = 0; i < jsonObject.getJSONArray("feedback_data").length(); i++) {
                                JSONObject feedbackObject = jsonObject.getJSONArray("feedback_data").getJSONObject(i);
                                FormField fieldData = new FormField();
                                fieldData.fieldName = feedbackObject.getString("field_name");
                                fieldData.shortCode = feedbackObject.getString("short_code");
                                fieldData.requiredField = feedbackObject.getString("required_field");
                                fieldData.controlType = feedbackObject.getString("control_type");
                                JSONArray controlValueArray = feedbackObject.getJSONArray("control_value");
                                // A fresh list per field, so each FormField owns its own control
                                // values instead of sharing one list that the next field would
                                // refill.
                                activity.stringList = new ArrayList<>();
                                for (int j = 0; j < controlValueArray.length(); j++) {
                                    String string = controlValueArray.getString(j);
                                    activity.stringList.add(string);
                                }
                                fieldData.controlValues = activity.stringList;
                                fieldData.validationOptions = feedbackObject.getString("validation_options");
                                activity.attachments.add(fieldData);
                            }
                            activity.sessionStore.save("kam_feedback_order", activity.pendingText);
                            Intent intent = new Intent(activity, FeedbackActivity.class);
                            intent.putExtra("fromcome", "order");
                            intent.putExtra("title", jsonObject.getString("title"));
                            intent.putExtra("subtitle", jsonObject.getString("subtitle"));
                            // optString yields an empty string when the distributor number is
                            // missing, whereas the getString calls for title and subtitle throw.
                            intent.putExtra("distributor_country_code", jsonObject.optString("distributor_primary_mobile_no_country_code"));
                            intent.putExtra("distributor_mobile_number", jsonObject.optString("distributor_primary_mobile_no"));
                            intent.putExtra("FeedbackParam", activity.attachments);
                            activity.startActivity(intent);
                            return;
                        }
                        // With feedback enabled but no feedback_data, the cart is already removed
                        // and no screen is opened.
                        return;
                    } else if (AppSession.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("No")) {
                        activity.sessionStore.save("kam_feedback_order", activity.pendingText);
                        Intent intent = new Intent(activity, FeedbackActivity.class);
                        intent.putExtra("fromcome", "order");
                        intent.putExtra("title", AppSession.getInstance().settings.get("normal_order_confirmation_alert_title_without_feedback"));
                        intent.putExtra("subtitle", AppSession.getInstance().settings.get("normal_order_confirmation_alert_subtitle_without_feedback"));
                        intent.putExtra("FeedbackParam", activity.attachments);
                        activity.startActivity(intent);
                        return;
                    } else {
                        // Any other setting value ends here with the cart removed and nothing
                        // shown.
                        return;
                    }
                }
                if (jsonObject.has("error")) {
                    ToastHelper.show(activity.getApplicationContext(), 1, jsonObject.getString("error"));
                }
                return;
            }
            // No ack key at all: prefer the server's error text, else a fixed retry message.
            if (jsonObject.has("error")) {
                ToastHelper.show(activity.getApplicationContext(), 1, jsonObject.getString("error"));
            } else {
                ToastHelper.show(activity.getApplicationContext(), 1, "Server error, Please try after some time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        // Only the loader is dismissed; no toast or retry follows a network failure.
        LoaderDialog.getInstance().dismiss(activity);
    }
}
