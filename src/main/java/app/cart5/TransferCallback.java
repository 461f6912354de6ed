/*
 * Handles the server reply after one item is sent to the other of the temp_cart and temp_wishlist
 * tables. A cart_total object is passed to updateCartTotals first. A failed ack shows the error
 * toast. An ack of "1" shows msg, sets one of ProductCartShortlistV3Activity's pending refresh
 * flags, updates SessionCartStore in the matching direction, and calls the fragment's removeItem
 * with the captured position.
 */
package app.cart5;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.common.models.CartItem2;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionCartStore;
import network.ApiClient;

  public final class TransferCallback implements ApiClient.RequestCallback
  {
      /**
       * Adapter position captured when the request was made; removeItem receives this stored
       * value, not a fresh lookup of the product.
       */
      public final int position;
      public final AdapterCallbacks owner;
      public final CartItem2 product;
      
      public TransferCallback(final AdapterCallbacks owner, final CartItem2 product, final int position) {
          this.owner = owner;
          this.product = product;
          this.position = position;
      }
      
      @Override
      public final void onError(final VolleyError volleyError) {
      }
      
      @Override
      public final void onStart() {
      }
      
      @Override
      public final void onSuccess(final String s) {
          final CartItem2 product = this.product;
          JSONObject json;
          boolean hasAck;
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
          try {
              // A missing ack, or any value other than "1" ignoring case, is treated as failure.
              if (!hasAck || !json.getString("ack").equalsIgnoreCase("1")) {
                  ToastHelper.show(this.owner.fragment.getActivity(), 1, json.getString("error"));
                  return;
              }
              final CartGroupFragment fragment = this.owner.fragment;
              ToastHelper.show(fragment.getActivity(), 1, json.getString("msg"));
              // From temp_cart, the shortlist flag is set and the item moves to the wishlist. From
              // temp_wishlist, the cart flag is set and it moves to the cart. Any other table
              // value sets the shortlist flag and takes the wishlist-to-cart move.
              if (!fragment.table.equalsIgnoreCase("temp_wishlist")) {
                  ProductCartShortlistV3Activity.pendingShortlistRefresh = true;
              }
              else {
                  ProductCartShortlistV3Activity.pendingCartRefresh = true;
              }
              final String whichMaster = product.whichMaster;
              final String masterId = product.masterId;
              if (fragment.table.equalsIgnoreCase("temp_cart")) {
                  SessionCartStore.moveCartItemToWishlist(whichMaster, masterId);
              }
              else {
                  SessionCartStore.moveWishlistItemToCart(whichMaster, masterId);
              }
              CartGroupFragment.removeItem(fragment, this.position, json);
          }
          catch (JSONException ex) {
              ex.printStackTrace();
          }
      } }
