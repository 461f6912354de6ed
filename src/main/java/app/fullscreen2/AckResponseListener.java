/*
 * Handles the server reply to the manage-product request that the removal dialog sends. It parses
 * the JSON and reloads the session wishlist store from it. When the reply acknowledges, it flags
 * the session for a reload and finishes the hosting activity. It then shows the reply's msg, or a
 * fallback text, in a toast. A reply that does not parse is only printed, and the start and error
 * callbacks do nothing.
 */
package app.fullscreen2;

import android.widget.Toast;

import app.util3.AppSession;
import app.util3.SessionCartStore;

import com.android.volley.VolleyError;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class AckResponseListener implements ApiClient.RequestCallback {

    private final ProductPageFragment fragment;

    public AckResponseListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            SessionCartStore.INSTANCE.restoreWishlist(json);
            String ack = json.optString("ack", "0");
            // Only "1" in any letter case counts as acknowledged. A missing "ack" defaults to "0",
            // so the activity stays open and only the toast appears.
            boolean acknowledged = ack.equalsIgnoreCase("1");
            if (acknowledged) {
                AppSession.getInstance().reloadRequired = true;
                fragment.requireActivity().finish();
            }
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
