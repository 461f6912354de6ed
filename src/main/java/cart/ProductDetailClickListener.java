package cart;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import java.util.ArrayList;

import app.util3.AppSession;

public final class ProductDetailClickListener implements View.OnClickListener {

    public final CartAdapter adapter;

    public final OrderItem orderItem;

    public final int position;

    public ProductDetailClickListener(CartAdapter cartAdapter, OrderItem orderItem, int position) {
        this.adapter = cartAdapter;
        this.orderItem = orderItem;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppSession.getInstance().getClass();
        CartAdapter cartAdapter = this.adapter;
        FragmentActivity activity = cartAdapter.activity;
        String object_code = this.orderItem.masterId;
        String sr_no = this.orderItem.whichMaster;
        ArrayList<OrderItem.CartItem> array_cart_details = this.orderItem.cartDetails;
        ArrayList<OrderItem.CartItem> array_wishlist_details = this.orderItem.wishlistDetails;
        ArrayList<String> index_view_array = this.orderItem.indexViews;
        // The row's cart item id and the update label of its list (the adapter's tag is the table)
        // are passed through so the full-screen view can update this row of the same list.
        String slowpage = this.orderItem.id;
        String tag = "temp_cart".equalsIgnoreCase(cartAdapter.tag) ? "UPDATE CART" : "UPDATE SHORTLIST";
        FullScreenActivity.launchUpdateCart(
                activity, "", object_code, sr_no, array_cart_details,
                array_wishlist_details, index_view_array, slowpage, this.position, tag);
    }
}
