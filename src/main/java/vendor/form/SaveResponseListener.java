/*
 * Handles the server reply to the client or vendor save request built by the submit listener. The
 * response is parsed as JSON. An ack of exactly "1" means success, and a missing ack is treated as
 * failure. On success the activity either shows the message and finishes, or, when returnResult is
 * set, packs the saved record into a parcel object, returns it as the activity result and
 * finishes. On failure the server's error text or a fixed message is shown as a toast, and
 * malformed JSON leads to its own toast.
 */
package vendor.form;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import network.ApiClient;

public final class SaveResponseListener implements ApiClient.RequestCallback {

    /**
     * The form screen that is closed, or given a result, once the save succeeds.
     */
    public final AddClientVendorActivity activity;

    public SaveResponseListener(AddClientVendorActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is done when the request starts.
     */
    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String result) {
        AddClientVendorActivity activity = this.activity;
        try {
            JSONObject j = new JSONObject(result);
            String success;
            String successMsg;
            // When ack is present, msg must be present too. Otherwise getString throws, and the
            // catch below shows the generic error.
            if (j.has("ack")) {
                success = j.getString(
                        "ack");
                successMsg = j.getString("msg");
            } else {
                success = "0";
                successMsg = "0";
            }
            if (success.equals("1")) {
                // Without returnResult, the screen just confirms and closes. For clients it also
                // sets clientListUpdated so the shared session marks the client list as changed.
                if (!activity.returnResult) {
                    if (activity.userType.equals("client")) {
                        AppSession
                                .getInstance()
                                .clientListUpdated = Boolean.TRUE;
                    } else {
                        AppSession
                                .getInstance();
                    }
                    // The toast uses the application context, so it stays visible after finish()
                    // closes the activity.
                    Toast.makeText(
                            activity.getApplicationContext(),
                            successMsg,
                            Toast.LENGTH_LONG)
                            .show();
                    activity.finish();
                } else {
                    if (activity.userType.equals("client")) {
                        // If client_details is absent, no result is set and the activity stays
                        // open with no message.
                        if (j.has("client_details")) {
                            JSONObject newClientDetails = j.getJSONObject(
                                    "client_details");
                            // ProfileInfo's five parcel fields carry id, company, mobile, its
                            // country code and email, in that order.
                            SlipDetailsParcel.ProfileInfo profileInfo = new SlipDetailsParcel.ProfileInfo();
                            profileInfo.name =
                                    newClientDetails.getString("id");
                            profileInfo.address =
                                    newClientDetails.getString("company_name");
                            profileInfo.city =
                                    newClientDetails.getString("mobile_no");
                            profileInfo.state =
                                    newClientDetails.getString("mobile_country_code");
                            profileInfo.pincode =
                                    newClientDetails.getString("official_email_id");
                            Intent intent = new Intent();
                            intent.putExtra(
                                    "clientDetailObj",
                                    profileInfo);
                            // Result code -1 is Activity.RESULT_OK. The caller reads the parcel
                            // from the clientDetailObj extra.
                            activity.setResult(
                                    -1,
                                    intent);
                            activity.finish();
                        }
                    } else {
                        // Every userType other than client takes this branch and expects
                        // karigar_details in the reply.
                        if (j.has("karigar_details")) {
                            JSONObject newVendorDetails = j.getJSONObject(
                                    "karigar_details");
                            // Each of the seven keys must be present. A missing key throws
                            // JSONException before setResult, so the catch below reports it and
                            // the activity stays open.
                            SlipDetailsParcel.ContactInfo contactInfo = new SlipDetailsParcel.ContactInfo();
                            contactInfo.id =
                                    newVendorDetails.getString("id");
                            contactInfo.vendorCode =
                                    newVendorDetails.getString("vendor_code");
                            contactInfo.vendorCompanyName =
                                    newVendorDetails.getString("vendor_company_name");
                            contactInfo.vendorName =
                                    newVendorDetails.getString("vendor_name");
                            contactInfo.countryCode =
                                    newVendorDetails.getString("country_code");
                            contactInfo.vendorMobileNo =
                                    newVendorDetails.getString("vendor_mobile_no");
                            contactInfo.vendorEmailId =
                                    newVendorDetails.getString("vendor_email_id");
                            Intent intent = new Intent();
                            intent.putExtra(
                                    "vendorDetailObj",
                                    contactInfo);
                            // The caller receives RESULT_OK with the vendor parcel under the
                            // vendorDetailObj extra.
                            activity.setResult(
                                    -1,
                                    intent);
                            activity.finish();
                        }
                    }
                }
            } else {
                // A failed save shows the server's error text when the reply has one, and the
                // fixed message otherwise. In both cases the form stays open for another try.
                if (j.has("error")) {
                    String error = j.getString("error");
                    Toast.makeText(
                            activity.getApplicationContext(),
                            error,
                            Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            "Server error, Please try after some time",
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        } catch (JSONException e) {
            // Reached for a reply that is not valid JSON, or one missing a key read with getString
            // or getJSONObject above.
            Toast.makeText(
                    activity.getApplicationContext(),
                    "Some error occurred,"
                            + " Please try after some time",
                    Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * A network or HTTP failure shows no message and leaves the form open.
     */
    @Override
    public final void onError(VolleyError error) {
    }
}
