/*
 * Handles the server reply for one cart item. A cart_total object, when present, is passed to
 * updateCartTotals. An ack of "1" then shows the msg toast and hands the item and the returned
 * cart_data array to the fragment's addProduct. Any other reply shows the error toast.
 */
package app.cart5;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.common.models.CartItem2;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;

public final class DuplicateCallback implements ApiClient.RequestCallback
  {
      public final AdapterCallbacks owner;
      public final CartItem2 product;
      
      public DuplicateCallback(final AdapterCallbacks owner, final CartItem2 product) {
          this.owner = owner;
          this.product = product;
      }
      
      @Override
      public final void onError(final VolleyError volleyError) {
      }
      
      @Override
      public final void onStart() {
      }
      
      @Override
      public final void onSuccess(final String s) {
          JSONObject json;
          boolean hasAck;
          // The totals are applied before the ack is checked, so they update even when the request
          // is rejected.
          try {
              json = new JSONObject(s);
              if (json.has("cart_total")) {
                  androidx.lifecycle.i_2.updateCartTotals(json.getJSONObject("cart_total"));
              }
              hasAck = json.has("ack");
          }
          catch (JSONException ex) {
              ex.printStackTrace();
              return;
          }
          // A missing ack counts as failure. A missing msg, cart_data or error key throws, is
          // printed here, and stops the steps after it.
          try {
              if (hasAck && json.getString("ack").equalsIgnoreCase("1")) {
                  ToastHelper.show(this.owner.fragment.getActivity(), 1, json.getString("msg"));
                  this.owner.fragment.addProduct(this.product, json.getJSONArray("cart_data"));
                  return;
              }
              ToastHelper.show(this.owner.fragment.getActivity(), 1, json.getString("error"));
          }
          catch (JSONException ex) {
              ex.printStackTrace();
          }
      } }
