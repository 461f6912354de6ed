/*
 * Keeps a final reference to the OrderDetailV2Activity given at construction, exposed as the
 * public activity field.
 */
package app.order.listeners;

import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

public final class ActivityHolder {
    public final OrderDetailV2Activity activity;

    public ActivityHolder(OrderDetailV2Activity orderDetailV2Activity) {
        this.activity = orderDetailV2Activity;
    }

}
