/*
 * Handles the reply to an order submit from the cart fragment. On ack "1" it routes to the next
 * step. If the design_master cart list has items, show_finalise_fields decides between finishing
 * inside the fragment and opening FinalizeOrderActivity. If that list is empty,
 * force_show_review_and_finalise decides between FinalizeOrderActivity and ReviewOrderActivity. On
 * failure with an error text it shows a non-cancelable dialog whose buttons call
 * updateInventoryCart with "1" or "0".
 */
package app.cart5;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.AlertDialogBuilder;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionCartStore;

public final class OrderSubmitListener implements ApiClient.RequestCallback {
    public final CartShortlistFragment fragment;

    public OrderSubmitListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        boolean isSuccess;
        JSONObject errorObj;
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A reply without "ack" ends in this first catch with only a log.
            String ackStr = jsonObj.getString("ack");
            isSuccess = ackStr.equals("1");
            errorObj = jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        CartShortlistFragment cartFragment = fragment;
        try {
            if (isSuccess) {
                if (SessionCartStore.getCartItems("design_master").size() > 0) {
                    // Only a "No" value, in any case, in show_finalise_fields calls finalizeOrder.
                    // Any other value opens FinalizeOrderActivity with the quantityValue text as
                    // the total piece count.
                    boolean requireFinalizeFields = AppSession.getInstance().settings
                            .get("show_finalise_fields")
                            .equalsIgnoreCase("No");
                    if (requireFinalizeFields) {
                        CartShortlistFragment.finalizeOrder(cartFragment);
                        return;
                    } else {
                        FinalizeOrderActivity.openWithTotalPcs(cartFragment.getActivity(),
                                cartFragment.binding.quantityValue.getText().toString());
                        return;
                    }
                } else {
                    // A "yes" value, in any case, goes straight to FinalizeOrderActivity. Anything
                    // else opens ReviewOrderActivity.
                    boolean skipReviewFinalize = AppSession.getInstance().settings
                            .get("force_show_review_and_finalise")
                            .equalsIgnoreCase("yes");
                    if (skipReviewFinalize) {
                        FinalizeOrderActivity.openWithTotalPcs(cartFragment.getActivity(),
                                cartFragment.binding.quantityValue.getText().toString());
                    } else {
                        Intent intent = new Intent(cartFragment.getActivity(), ReviewOrderActivity.class);
                        cartFragment.startActivity(intent);
                    }
                    return;
                }
            }
            // A failed ack with no "error" key ends here with no feedback.
            if (errorObj.has("error")) {
                boolean showNegative;
                // The dialog wording is chosen by "Yes" ignoring case, as the confirm handler reads it.
                boolean shouldConvert = "Yes".equalsIgnoreCase(
                        AppSession.getInstance().settings.get("allow_to_convert_inventory_to_design_when_placing_order"));
                String dialogTitle;
                String negBtnText;
                // When conversion is allowed, the positive button gets the convert-inventory
                // question and the negative button gets the "yes" text with true. Otherwise the
                // positive button gets the products-removed text and the negative button gets
                // empty text with false.
                if (shouldConvert) {
                    dialogTitle = cartFragment.getString(R.string.cl_do_you_want_to_convert_inventory_to_design);
                    negBtnText = cartFragment.getString(R.string.yes);
                    showNegative = true;
                } else {
                    dialogTitle = cartFragment.getString(R.string.cl_products_removed_from_cart);
                    negBtnText = "";
                    showNegative = false;
                }
                AlertDialogBuilder dlg = AlertDialogBuilder.create(cartFragment.getActivity());
                dlg.setTitle("", false);
                dlg.setMessage(errorObj.getString("error"), true);
                dlg.setPositiveButton(dialogTitle, true);
                dlg.setNegativeButton(negBtnText, showNegative);
                dlg.cancelable = Boolean.FALSE;
                dlg.iconType = 3;
                dlg.buttonListener = new AlertDialogBuilder.ButtonListener() {
                    @Override
                    public void onNegative() {
                        // The negative button always sends "0".
                        CartShortlistFragment.updateInventoryCart(cartFragment, "0");
                    }

                    @Override
                    public void onPositive() {
                        // The setting is read again at click time: "Yes" in any case sends "1",
                        // and anything else sends "0". So when conversion is off, both buttons
                        // send "0".
                        boolean allowConversion = AppSession.getInstance().settings
                                .get("allow_to_convert_inventory_to_design_when_placing_order")
                                .equalsIgnoreCase("Yes");
                        if (allowConversion) {
                            CartShortlistFragment.updateInventoryCart(cartFragment, "1");
                        } else {
                            CartShortlistFragment.updateInventoryCart(cartFragment, "0");
                        }
                    }
                };
                dlg.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
