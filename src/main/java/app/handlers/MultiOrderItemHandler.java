/*
 * Receives a tapped KamOrderItem from the multi-order screen and acts on it by mode. Mode 0 opens
 * CreateKamOrderActivity through the activity's order result launcher to edit the item, passing
 * the item itself. Any other mode drops the item from selectedItems and recomputes the weight
 * total shown by the activity.
 */
package app.handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import kam.KamOrderItem;

import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiOrderItemHandler implements Function1<KamOrderItem, Unit> {

    public final int mode;
    public final CreateKamMultiOrderActivity activity;


    public MultiOrderItemHandler(CreateKamMultiOrderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Unit invoke(KamOrderItem item) {
        CreateKamMultiOrderActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = CreateKamMultiOrderActivity.MULTI_ORDER_STATE;
                ActivityResultLauncher<Intent> cVar = activity.getOrderLauncher();
                Intent type = new Intent(activity, CreateKamOrderActivity.class);
                type.putExtra(
                        "mode",
                        item.details.containsKey("oms_app_add_by_design_no") ? "MULTI_EDIT_ORDER_BY_DESIGN_NO" : "MULTI_EDIT_ORDER"
                );
                type.putExtra("kam_order_detail", item);
                // Going through the launcher rather than startActivity lets the activity receive
                // the edited order back.
                cVar.launch(type);

                return Unit.INSTANCE;
            default:
                int i2 = CreateKamMultiOrderActivity.MULTI_ORDER_STATE;
                // The removal uses equals on the item; if nothing matches, the list is unchanged
                // but the total is still recomputed.
                activity.selectedItems.remove(item);
                activity.updateWeightTotal();

                return Unit.INSTANCE;
        }
    }
}
