/*
 * Handles the reply to a wishlist request for one product. It reloads the session wishlist store
 * from the JSON and sets inWishlist to "1" or "0" from the product's membership under the
 * fragment's whichMaster. It then refreshes that product on the page and toasts the reply's msg. A
 * reply that does not parse is only printed, and the start and error callbacks do nothing.
 */
package app.fullscreen2;

import android.widget.Toast;

import app.catalogue.model.CatalogueItem;
import app.util3.SessionCartStore;

import com.android.volley.VolleyError;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class WishlistResponseListener implements ApiClient.RequestCallback {

    private final ProductPageFragment fragment;
    private final CatalogueItem catalogueItem;

    public WishlistResponseListener(ProductPageFragment fragment, CatalogueItem catalogueItem) {
        this.fragment = fragment;
        this.catalogueItem = catalogueItem;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            SessionCartStore.INSTANCE.restoreWishlist(json);
            // Membership is read after restoreWishlist, so the flag follows the list the server
            // returned.
            if (SessionCartStore.INSTANCE.containsWishlistItem(fragment.whichMaster, catalogueItem.masterId)) {
                catalogueItem.inWishlist = "1";
            } else {
                catalogueItem.inWishlist = "0";
            }
            fragment.refreshItem(catalogueItem);
            // Without a msg key the fallback text is shown.
            String msg = "Something went wrong";
            if (json.has("msg")) {
                msg = json.getString("msg");
            }
            Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
