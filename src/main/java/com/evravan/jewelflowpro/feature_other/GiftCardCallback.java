/*
 * Handles the server reply to a gift card request. A "msg" key counts as success, so the form is
 * reset and the message is toasted. Otherwise the "error" text, or a generic message, is toasted.
 */
package com.evravan.jewelflowpro.feature_other;

import com.android.volley.VolleyError;

import com.evravan.jewelflowpro.R;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftCardCallback implements ApiClient.RequestCallback {
  public final GiftCard giftCard;

  public GiftCardCallback(GiftCard act) {
    giftCard = act;
  }

  @Override
  public void onStart() {}

  @Override
  public void onSuccess(String response) {
    try {
      JSONObject object = new JSONObject(response);
      GiftCard activity = this.giftCard;
      // "msg" is checked first, so a reply that carries both msg and error is treated as success.
      if (object.has("msg")) {
        String message = object.getString("msg");
        // The amount goes back to "500", while every other field is cleared.
        activity.amountField.setText("500");
        activity.nameField.setText("");
        activity.emailField.setText("");
        activity.phoneField.setText("");
        activity.addressField.setText("");
        activity.remarksField.setText("");
        ToastHelper.show(activity, 1, message);
      } else if (object.has("error")) {
        String error = object.getString("error");
        ToastHelper.show(activity, 1, error);
      } else {
        ToastHelper.show(activity, 1, activity.getString(R.string.something_went_wrong));
      }
    } catch (JSONException error) {
      // A reply that is not JSON only logs the stack trace, and the user sees no toast.
      error.printStackTrace();
    }
  }

  @Override
  public void onError(VolleyError error) {}
}
