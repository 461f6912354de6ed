/*
 * Click handler for a cart row's delete control. It reads the row index from the clicked view's
 * tag and builds a DeleteFromCart POST carrying the adapter's table, the item's id, the user id
 * and the company code. The reply goes to a DeleteResponseListener.
 */
package cart;

import android.view.View;

import com.evravan.jewelflowpro.common.models.OrderItem;

import java.util.HashMap;

public final class DeleteClickListener
        implements View.OnClickListener {
    public final CartAdapter adapter;
    public final int position;

    public DeleteClickListener(CartAdapter cartAdapter, int pos) {
        adapter = cartAdapter;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        // The item is picked by the view tag, not the position field; the tag must hold a decimal
        // integer or parseInt throws.
        String tag = view.getTag().toString();
        CartAdapter adp = adapter;
        if (adp.items != null) {
            OrderItem orderItem = adp.items.get(Integer.parseInt(tag));
            String currentTable = adp.tableFrom;
            String recornumber = orderItem.id;
            String url = urls.UrlBuilder.buildUrl(
                    adp.urlConfig, new StringBuilder().append(adp.urlConfig.baseUrl), "online_api/v3/Cart/DeleteFromCart");
            HashMap params = urls.UrlBuilder.buildParams("table", currentTable, "id", recornumber);
            params.put("user_id", app.util3.SessionManager.ConfigStore.resolveSetting(
                    app.util3.SessionManager.configStore, "user_id"));
            params.put("company_code", app.config2.ThemeConfig.getBrandToken());
            // The listener captures items.get(position) when it is built, so position must be a
            // valid index into the adapter's list here.
            network.ApiClient.RequestCallback deleteListener = new DeleteResponseListener(adp, position, currentTable);
            network.ApiClient.postTimed(adp.activity, url, params, true, "CartAdapter", "DeleteFromCart", deleteListener);
        }
    }
}
