/*
 * Binds OrderItem rows and attaches delete, transfer and detail listeners to each row. These
 * listeners get this adapter and the row's bind-time position. removeItem keeps those positions
 * current after a deletion and tells the owner when the list empties. loadCartTotals posts a
 * CartCount request whose reply goes to CartTotalsListener with this adapter.
 */
package cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiConfig;
import app.bottombar.BottomBar;
import app.callbacks.CancelCallback;
import app.config2.ThemeConfig;
import network.ApiClient;

/**
 * The cart or the shortlist of the first cart screen: one row per product with its picture, its
 * label/value lines and its delete and transfer buttons. tableFrom is the list shown ("temp_cart"
 * or "temp_wishlist"), tableTo the other one, where a transfer moves the product.
 */
public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.RowHolder> {
    public final FragmentActivity activity;
    public final ArrayList<OrderItem> items;
    public final String tableFrom;
    public final String tableTo;
    public final String slowPage;
    public final String tag;
    public final ApiConfig urlConfig;
    public final BottomBar bottomBar;
    /**
     * Called once the last row has been removed; may be null, in which case nothing is told.
     */
    public final CancelCallback emptyCallback;

    public CartAdapter(Activity activity, ArrayList<OrderItem> items, String table, String mode, CancelCallback emptyCallback) {
        // The cast throws ClassCastException if the given Activity is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        this.items = items;
        this.tableFrom = table;
        // Any table other than "temp_cart", compared ignoring case, sends transfers to the cart.
        // So "temp_cart" gives "temp_wishlist", and "temp_wishlist" gives "temp_cart".
        this.tableTo = "temp_cart".equalsIgnoreCase(table) ? "temp_wishlist" : "temp_cart";
        this.slowPage = mode;
        this.tag = table;
        this.urlConfig = new ApiConfig(activity);
        // Only the V1 cart screen supplies a bottom bar; under any other activity this stays null.
        this.bottomBar = activity instanceof ProductCartShortlistV1Activity ? ((ProductCartShortlistV1Activity) activity).cartBar : null;
        this.emptyCallback = emptyCallback;
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView details;
        final Button delete;
        final Button transfer;

        RowHolder(View view) {
            super(view);
            image = view.findViewById(R.id.cart_row_image);
            title = view.findViewById(R.id.cart_row_title);
            details = view.findViewById(R.id.cart_row_details);
            delete = view.findViewById(R.id.cart_row_delete);
            transfer = view.findViewById(R.id.cart_row_transfer);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        OrderItem item = items.get(position);
        // The title is the first default selection's item code, or blank when the item has none.
        holder.title.setText(item.defaultSelections.isEmpty() ? "" : item.defaultSelections.get(0).searchItemCode);
        StringBuilder lines = new StringBuilder();
        // Labels and values are paired by index, stopping at the shorter list. Labels [Purity,
        // Weight] with values [22K] yield the single line "Purity: 22K".
        for (int i = 0; i < item.labels.size() && i < item.values.size(); i++) {
            if (lines.length() > 0) lines.append('\n');
            lines.append(item.labels.get(i)).append(": ").append(item.values.get(i));
        }
        holder.details.setText(lines);
        // While designFiles loads, or if it fails, the no_image drawable shows.
        Glide.with(activity).load(item.designFiles).placeholder(R.drawable.no_image).into(holder.image);
        // The click listeners read the row index from the tag.
        holder.delete.setTag(String.valueOf(position));
        holder.transfer.setTag(String.valueOf(position));
        // Listeners capture position at bind time. That is why removeItem rebinds the rows after a
        // removal.
        holder.delete.setOnClickListener(new DeleteClickListener(this, position));
        holder.transfer.setOnClickListener(new TransferClickListener(this, position));
        holder.itemView.setOnClickListener(new ProductDetailClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    /** Drops the row; when the list is left empty the owner is told through its callback. */
    public static void removeItem(CartAdapter adapter, int position) {
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        // After a removal the rows below shift up, and their listeners still hold old positions.
        // Rebinding from position to the end fixes this. With 5 rows and index 1 removed, 4 remain
        // and rows 1 to 3 rebind.
        adapter.notifyItemRangeChanged(position, adapter.items.size() - position);
        if (adapter.items.isEmpty() && adapter.emptyCallback != null) adapter.emptyCallback.cancel();
    }

    /** Asks the server for the cart totals of the user; CartTotalsListener shows them. */
    public void loadCartTotals(String userId) {
        HashMap<String, String> params = new HashMap<>();
        // Totals are always asked for the cart table, even when this adapter shows the shortlist.
        params.put("table", "temp_cart");
        params.put("user_id", userId);
        params.put("company_code", ThemeConfig.getBrandToken());
        // The endpoint is appended to the configured base URL, which must end where this path can
        // follow.
        String url = new StringBuilder().append(urlConfig.baseUrl).append("online_api/v3/Cart/CartCount").toString();
        ApiClient.postTimed(activity, url, params, false, "CartAdapter", "CartCount", new CartTotalsListener(this));
    }
}
