/*
 * Click handler that asks the server to move a row's item from the adapter's current table to its
 * other table. It reads the row index from the view tag and posts the id, the source and target
 * tables, the user id, the company code and the session id to TransferProduct. The reply goes to a
 * TransferResponseListener.
 */
package cart;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import prefs.NetworkChecker;

import network.ApiClient;

import com.evravan.jewelflowpro.common.models.OrderItem;

public final class TransferClickListener
        implements View.OnClickListener {
    public final CartAdapter adapter;
    public final int position;

    public TransferClickListener(CartAdapter cartAdapter, int pos) {
        adapter = cartAdapter;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        // The tag must parse as an integer that indexes items, or parseInt or get throws.
        int index = Integer.parseInt(view.getTag().toString());
        CartAdapter adp = adapter;
        OrderItem orderItem = adp.items.get(index);

        String currentTable = adp.tableFrom;
        String recordNumber = orderItem.id;

        String tableTo = adp.tableTo;
        String url = urls.UrlBuilder.buildUrl(
                adp.urlConfig, new StringBuilder().append(adp.urlConfig.baseUrl), "online_api/v3/Cart/TransferProduct");
        HashMap params = urls.UrlBuilder.buildParams("id", recordNumber, "table_from", currentTable);
        params.put("table_to", tableTo);
        String userId = app.util3.SessionManager.ConfigStore.resolveSetting(
                app.util3.SessionManager.configStore, "user_id");
        params.put("user_id", userId);
        String brandToken = app.config2.ThemeConfig.getBrandToken();
        params.put("company_code", brandToken);
        String sessionId = app.util3.AppSession.getInstance().sessionId;
        params.put("session_id", sessionId);
        FragmentActivity activity = adp.activity;
        // Throws if the adapter has no activity, before any network check is made.
        Intrinsics.checkNotNullParameter(activity, "context");
        NetworkChecker networkChecker = new NetworkChecker(activity);
        boolean networkAvailable = networkChecker.isAvailable();
        // The mode parameter is added only when a network is reported available; otherwise the
        // request is sent without it.
        if (networkAvailable) {
            String mode = new NetworkChecker(activity).getMode();
            params.put("sb_jewelpos_mode", mode);
        }
        // The response listener gets the tagged index of the row whose item was sent, which must
        // still point at this row when the reply arrives.
        ApiClient.RequestCallback listener = new TransferResponseListener(adp, index, currentTable);
        ApiClient.postTimed(adp.activity, url, params, true, "CartAdapter", "TransferProduct", listener);
    }
}
