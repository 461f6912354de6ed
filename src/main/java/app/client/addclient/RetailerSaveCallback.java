/*
 * Handles the server reply to saving a new client. On ack "1" it shows the server message, records
 * the new id in AppSession, packs the saved client into a result Intent and finishes the screen
 * with RESULT_OK. Any other ack shows the message and keeps the screen open, while parse and
 * network failures show a generic error toast.
 */
package app.client.addclient;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.feature_client.AddClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;
import com.evravan.jewelflowpro.R;

public final class RetailerSaveCallback implements ApiClient.RequestCallback {
    public final AddClient client;

    public RetailerSaveCallback(AddClient client) {
        this.client = client;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        AddClient c = client;
        JSONObject common;
        try {
            common = new JSONObject(response);
            // final_result is read before ack is checked, so a reply without it lands in the catch
            // and shows the generic error instead of the server's msg.
            JSONObject finalResult = common.getJSONObject("final_result");
            if (common.getString("ack").equals("1")) {
                String msg = common.getString("msg");
                ToastHelper.show(c.getApplicationContext(), 1, msg);
                AppSession.getInstance().retailerAdded = Boolean.TRUE;
                AppSession.getInstance().retailerId = finalResult.getString("id");
                // Read but not stored; fails the parse if the field is missing.
                finalResult.getString("retailer_name");
                Intent i = new Intent();
                RetailerInfo retailer = new RetailerInfo();
                retailer.id = finalResult.getString("id");
                // retailer_company_name is optional and becomes an empty string when missing; the
                // other fields are required.
                if (finalResult.has("retailer_company_name")) {
                    retailer.companyName = finalResult.getString("retailer_company_name");
                } else {
                    retailer.companyName = "";
                }
                retailer.name = finalResult.getString("retailer_name");
                // The phone joins the country code and the number with a dash, so "44" and "12345"
                // give "44-12345".
                retailer.phone = finalResult.getString("retailer_number_countrycode") + "-" + finalResult.getString("retailer_number");
                i.putExtra("selectedRetailer", retailer);
                i.putExtra("from", "AddClient");
                // The order form's client row (request 3666) reads the new client as the client search hands one back.
                i.putExtra("company_name", retailer.companyName);
                i.putExtra("usernane", retailer.name);
                i.putExtra("client_user_id", retailer.id);
                // The result is set before finish so that the calling screen receives it.
                c.setResult(Activity.RESULT_OK, i);
                c.finish();
            } else {
                String msg = common.getString("msg");
                ToastHelper.show(c.getApplicationContext(), 1, msg);
            }
        } catch (JSONException e) {
            ToastHelper.show(c, 0, c.getString(R.string.something_went_wrong));
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        ToastHelper.show(client, 0, client.getString(R.string.something_went_wrong));
    }
}
