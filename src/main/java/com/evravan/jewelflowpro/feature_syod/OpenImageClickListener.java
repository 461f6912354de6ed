/*
 * Opens ZoomImage for a tapped image row. It passes the adapter's full image name list, the row's
 * current position, and a mode taken from the activity's enquiry order type.
 */
package com.evravan.jewelflowpro.feature_syod;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_other.ZoomImage;
import androidx.recyclerview.widget.RecyclerView;

public final class OpenImageClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign.ImageNameAdapter adapter;
    public final SubmitYourOwnDesign.ImageNameAdapter.ImageNameHolder holder;
    public OpenImageClickListener(SubmitYourOwnDesign.ImageNameAdapter adapter, SubmitYourOwnDesign.ImageNameAdapter.ImageNameHolder holder) {
        this.adapter = adapter; this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
        Intent intent = new Intent(adapter.activity.getApplicationContext(), ZoomImage.class);
        // The whole name list is sent, not just this row's name.
        intent.putExtra("img_names", adapter.imageNames);
        // The mode is "stock_order" or "customer_order" when the enquiry's order type matches
        // either, ignoring case. No enquiry, or any other type, gives "syod".
        if (adapter.activity.enquiry != null && adapter.activity.enquiry.orderType.equalsIgnoreCase("stock_order")) {
            intent.putExtra("mode", "stock_order");
        } else if (adapter.activity.enquiry != null && adapter.activity.enquiry.orderType.equalsIgnoreCase("customer_order")) {
            intent.putExtra("mode", "customer_order");
        } else {
            intent.putExtra("mode", "syod");
        }
        // The position is read at click time, so it reflects the row's current place. A row that
        // is not bound (RecyclerView.NO_POSITION, -1) was ignored above.
        intent.putExtra("position_vp", holder.getBindingAdapterPosition());
        adapter.activity.startActivity(intent);
    }
}
