/*
 * Handles the profile-update reply for the edit-profile screen, closing the loading dialog on both
 * success and network error. An "ack" of "1" stores and shows the server message and closes the
 * screen. An "error" key shows that text, any other reply shows a generic error, and unparseable
 * JSON shows a something-wrong toast.
 */
package app.account.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * Handles profile update server callback for edit-profile screen.
 */
public final class EditProfileResponseListener implements ApiClient.RequestCallback {

    private final EditProfile profileActivity;

    public EditProfileResponseListener(EditProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The loader is dismissed before parsing, so it closes even when the JSON is
            // malformed.
            LoaderDialog.getInstance().dismiss(profileActivity);
            JSONObject jsonObject = new JSONObject(response);
            // A missing "ack" counts as "0" and falls through to the error checks. For example,
            // {"ack":"1","msg":"Saved"} finishes the screen, while {"ack":"0","error":"x"} shows
            // "x".
            String ack = jsonObject.has("ack") ? jsonObject.getString("ack") : "0";
            if (ack.equals("1")) {
                profileActivity.message = jsonObject.getString("msg");
                ToastHelper.show(profileActivity.getApplicationContext(), 1, profileActivity.message);
                profileActivity.finish();
            } else if (jsonObject.has("error")) {
                String errorMsg = jsonObject.getString("error");
                ToastHelper.show(profileActivity.getApplicationContext(), 1, errorMsg);
            } else {
                ToastHelper.show(profileActivity.getApplicationContext(), 1,
                        profileActivity.getString(R.string.common_error));
            }
        } catch (JSONException e) {
            ToastHelper.show(profileActivity.getApplicationContext(), 1,
                    profileActivity.getString(R.string.some_thing_wrong));
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // On failure only the loader is closed, and no message is shown.
        LoaderDialog.getInstance().dismiss(profileActivity);
    }
}
