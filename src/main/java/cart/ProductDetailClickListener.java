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
        // The adapter's page and tag are passed through so the full-screen view can report back to
        // the same list.
        String slowpage = cartAdapter.slowPage;
        String tag = cartAdapter.tag;
        FullScreenActivity.launchUpdateCart(
                activity, "", object_code, sr_no, array_cart_details,
                array_wishlist_details, index_view_array, slowpage, this.position, tag);
    }
}
