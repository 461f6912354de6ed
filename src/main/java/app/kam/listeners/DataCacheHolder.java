package app.kam.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

import app.ui.dialogs.LoaderDialog;
import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to set_kam2_fields_dropdown_data: ack "1" shows the server's message and
 * closes the form with RESULT_OK, so the option list reloads; otherwise the message is shown and
 * the form stays open.
 */
public final class DataCacheHolder implements ApiClient.RequestCallback {
    public final AddDropdownItemGeneralActivity activity;

    public DataCacheHolder(AddDropdownItemGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        LoaderDialog.getInstance().dismiss(activity);
        try {
            JSONObject json = new JSONObject(response);
            Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_LONG).show();
            if (json.optString("ack").equals("1")) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, activity.getString(R.string.general_error_message), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(activity);
    }
}
