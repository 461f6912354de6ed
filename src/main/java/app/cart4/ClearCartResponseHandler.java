/*
 * Decides how order placement continues after a server check. On ack "1" it picks the next step
 * from session settings and the design_master items in the session cart. On failure with an
 * "error" key it shows a dialog whose buttons call convertInventoryToDesignAndOrder with "1" or
 * "0". A missing ack throws JSONException, which is printed, and a failure without "error" does
 * nothing.
 */
package app.cart4;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import network.ApiClient;
import com.evravan.jewelflowpro.R;

public final class ClearCartResponseHandler implements ApiClient.RequestCallback {

    public final CartShortlistFragment fragment;

    public ClearCartResponseHandler(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String body) {
        try {
            JSONObject response = new JSONObject(body);
            // Only the exact string "1" is success.
            boolean success = response.getString("ack").equals("1");
            try {
                if (success) {
                    // With design_master items present, show_finalise_fields "No" (case ignored)
                    // finalizes directly; any other value opens the finalize screen.
                    if (SessionCartStore.getCartItems("design_master").size() > 0) {
                        if (AppSession.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("No")) {
                            CartShortlistFragment.finalizeOrder(this.fragment);
                        } else {
                            // The total pieces are passed exactly as the text currently shown on
                            // screen.
                            FinalizeOrderActivity.openWithTotalPcs(this.fragment.getActivity(), this.fragment.totalPiecesText.getText().toString());
                        }
                    } else if (AppSession.getInstance().settings.get("force_show_review_and_finalise").equalsIgnoreCase("yes")) {
                        FinalizeOrderActivity.openWithTotalPcs(this.fragment.getActivity(), this.fragment.totalPiecesText.getText().toString());
                    } else {
                        Intent reviewOrder = new Intent(this.fragment.getActivity(), ReviewOrderActivity.class);
                        this.fragment.startActivity(reviewOrder);
                    }
                } else if (response.has("error")) {
                    String conviertText;
                    String convertoQty;
                    boolean isConvertInventoryINTODesign;
                    // Button labels depend on "Yes" ignoring case; the confirm handler below
                    // re-reads the setting ignoring case.
                    if ("Yes".equalsIgnoreCase(AppSession.getInstance().settings.get("allow_to_convert_inventory_to_design_when_placing_order"))) {
                        conviertText = this.fragment.getString(R.string.yes);
                        convertoQty = this.fragment.getString(R.string.no);
                        isConvertInventoryINTODesign = true;
                    } else {
                        conviertText = this.fragment.getString(R.string.action_okay);
                        isConvertInventoryINTODesign = false;
                        convertoQty = "";
                    }

                    AlertDialogBuilder createAlertBuilder = AlertDialogBuilder.create(this.fragment.getActivity());
                    // The dialog has no title; the server's error text is its message.
                    createAlertBuilder.setTitle("", false);
                    createAlertBuilder.setMessage(response.getString("error"), true);
                    createAlertBuilder.setPositiveButton(conviertText, true);
                    // The flag passed with the negative label is true only when conversion is
                    // allowed; in the other case the label is empty and the flag is false.
                    createAlertBuilder.setNegativeButton(convertoQty, isConvertInventoryINTODesign);
                    createAlertBuilder.cancelable = Boolean.FALSE;
                    createAlertBuilder.iconType = 3;
                    createAlertBuilder.buttonListener = new AlertDialogBuilder.ButtonListener() {

                        @Override
                        public final void onPositive() {
                            // The result follows the setting at click time, not the labels. For
                            // example, if the setting reads "No" when OK is pressed, "0" is sent
                            // even though the button said yes.
                            boolean isConvertInventoryINTODesign = AppSession.getInstance().settings.get("allow_to_convert_inventory_to_design_when_placing_order").equalsIgnoreCase("Yes");
                            if (isConvertInventoryINTODesign) {
                                CartShortlistFragment.convertInventoryToDesignAndOrder(ClearCartResponseHandler.this.fragment, "1");
                            } else {
                                CartShortlistFragment.convertInventoryToDesignAndOrder(ClearCartResponseHandler.this.fragment, "0");
                            }
                        }

                        @Override
                        public final void onNegative() {
                            // Declining always continues without conversion.
                            CartShortlistFragment.convertInventoryToDesignAndOrder(ClearCartResponseHandler.this.fragment, "0");
                        }
                    };
                    createAlertBuilder.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
