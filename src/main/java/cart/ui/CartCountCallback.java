/*
 * Parses the CartCount reply and stores the cart count, the shortlist count and the total weight
 * on the AppSession singleton. It then writes the count and the weight into the fragment's footer
 * labels. Reading those values back from the session means the labels show exactly what was
 * stored.
 */
package cart.ui;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import network.ApiClient;

/**
 * Reply to the cart screen's CartCount request: the session keeps the cart and shortlist counts
 * and the cart's weight, and the footer shows the count and weight.
 */
public final class CartCountCallback implements ApiClient.RequestCallback {
    public final CartFragment fragment;

    public CartCountCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "count" key or a non-numeric count throws, and the catch then leaves the
            // session and the labels unchanged.
            AppSession.getInstance().cartCount = Long.parseLong(json.getString("count"));
            if (json.has("shortlist_count")) {
                // Without "shortlist_count" the previous shortlist count stays; it is not reset to
                // zero.
                AppSession.getInstance().shortlistCount = Long.parseLong(json.getString("shortlist_count"));
            }
            // A missing total weight is stored as "0.00", so the parse below still gets a number.
            AppSession.getInstance().totalWeight = json.has("total_weight") ? json.getString("total_weight") : "0.00";
            fragment.lblTotalItems.setText(AppSession.getInstance().cartCount + " Items");
            // The weight is formatted using the "gwt_decimal_count" setting. If the stored weight
            // is not numeric, parseDouble throws after the item label has already been updated.
            fragment.lblTotalWeight.setText(com.google.gson.internal.b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("gwt_decimal_count"),
                    Double.parseDouble(AppSession.getInstance().totalWeight)).concat(" gms"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
