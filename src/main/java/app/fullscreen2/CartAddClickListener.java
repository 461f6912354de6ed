/*
 * Handles the confirm tap of the add-to-cart dialog. It dismisses the dialog, sends a logged-out
 * user to LoginActivity, and opens CartSessionListActivity instead when cart operation is
 * session-based but no session is chosen (currentSessionId "0"). Otherwise it turns each checked
 * variant in fragment.items into one JSON object through fragment.buildCartItem and passes the
 * resulting array, as a string, to fragment.submitCart. It reads and writes ProductPageFragment
 * state such as listType, checkedStates, items and catalogueItem, so checkedStates must line up by
 * index with items. A duplicate-entry alert can stand between building the array and submitting
 * it.
 */
package app.fullscreen2;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cart.ui2.MapCartAdapter;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.catalogue.model.CatalogueItem;
import app.util3.AppSession;
import app.util3.SessionManager;

public final class CartAddClickListener implements View.OnClickListener {
    public final ProductPageFragment fragment;
    public final Dialog dialog;
    public final MapCartAdapter data;

    public CartAddClickListener(ProductPageFragment fragment, Dialog dialog, MapCartAdapter data) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before any check, so it closes even when the tap ends at the
        // login or session screen.
        this.dialog.dismiss();
        boolean isLoggedIn = Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1");
        if (!isLoggedIn) {
            this.fragment.startActivity(new Intent(this.fragment.hostActivity, LoginActivity.class));
            return;
        }
        // Both parts must hold, e.g. a "yes" setting with currentSessionId "0" opens the session
        // list, while "yes" with "12" falls through to building the cart.
        boolean cond = AppSession.getInstance().settings
                        .get("cart_operation_based_on_session").equalsIgnoreCase("Yes")
                && AppSession.getInstance().currentSessionId.equals("0");
        if (cond) {
            this.fragment.getContext().startActivity(
                    new Intent(this.fragment.getContext(), CartSessionListActivity.class));
            return;
        }

        // The quantity map is joined below into two comma strings, one of keys and one of values,
        // and both are passed unchanged for every checked item; a single entry {"S":"2"} gives "S"
        // and "2".
        HashMap<String, String> quantities = data.quantities;
        // This must be set before the loop, because each item's actionType is read back from
        // listType.
        fragment.listType = "temp_cart";

        JSONArray cartArray = new JSONArray();

        // Build the cart array based on selected items
        if (fragment.checkedStates != null && fragment.checkedStates.size() > 0) {
            for (int i = 0; i < fragment.items.size(); i++) {
                SelectionFragment item = (SelectionFragment) fragment.items.get(i);
                // checkedStates is matched to items by index. Items past the end of checkedStates
                // are treated as unchecked.
                if (fragment.checkedStates != null && fragment.checkedStates.size() > i && fragment.checkedStates.get(i).booleanValue()) {
                    String grossWtCum = TextUtils.join(",", quantities.keySet());
                    String wasteCum = TextUtils.join(",", quantities.values());
                    String wastage = item.grossWt2;
                    String userId = SessionManager.ConfigStore.getSetting(SessionManager.preferences, "user_id");
                    String actionType = fragment.listType;
                    String productCode = item.productCode;
                    // parent is always the first item's productCode, whether or not that first
                    // item is checked.
                    String parent = ((SelectionFragment) fragment.items.get(0)).productCode;
                    String grossWt = item.grossWt;
                    String netWt = item.netWt;
                    String fineWt2 = item.fineWt2;
                    String purity = item.fineTypeId;
                    String ha = item.colorText2;
                    String pa = item.colorClaritySelection;
                    String va = item.clarityValue2;
                    String labCertComment = item.clarityCode;
                    String slabCerificate = item.certificate;
                    String diamondShape = item.diamondClarityCode;
                    String diamondColor = item.cartItemId;
                    ArrayList<CatalogueItem.OptionList> options = item.attributeList;

                    JSONObject json = fragment.buildCartItem(
                            item, userId, actionType, productCode, parent, true,
                            grossWt, netWt, wastage, grossWtCum, wasteCum, fineWt2, purity, ha, pa, va,
                            labCertComment, slabCerificate, diamondShape, diamondColor,
                            options
                    );
                    cartArray.put(json);
                }
            }

            // Check if alert is needed
            boolean shouldAlert = fragment.catalogueItem.inCart.equalsIgnoreCase("1")
                    && AppSession.getInstance().settings.get("alert_duplicate_entry_cart")
                    .equalsIgnoreCase("yes");

            if (shouldAlert) {
                // Loading is switched off before the dialog appears. Continue submits the array
                // already built above, and the close path only dismisses the shared loader.
                fragment.setLoading(false);
                String alertTitle = fragment.getString(R.string.can_not_add_multiple_alert_title);
                String alertMessage = fragment.buildSummary() + fragment.getString(R.string.can_not_add_multiple_alert_message);

                AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                dialog.setTitle(alertTitle, true);
                dialog.setMessage(alertMessage, true);
                dialog.setPositiveButton("Continue", true);
                dialog.showCloseButton = Boolean.TRUE;
                dialog.cancelable = Boolean.FALSE;
                dialog.buttonListener = new AlertDialogBuilder.ButtonListener() {

                    @Override
                    public final void onNegative() {
                        LoaderDialog.getInstance().dismiss(fragment.hostActivity);
                    }

                    @Override
                    public final void onPositive() {
                        String cartJson = cartArray.toString();
                        fragment.submitCart(cartJson);
                    }
                };
                dialog.show();

                return;
            }

            // An empty array can reach submitCart when checkedStates is non-empty but every flag
            // is false.
            String cartJson = cartArray.toString();
            fragment.submitCart(cartJson);
        } else {
            // Reached when checkedStates is null or empty; the error goes on the first checkbox
            // and nothing is submitted.
            CheckBox cb = (CheckBox) fragment.checkboxContainer.getChildAt(0);
            if (cb != null) {
                cb.setError(fragment.getString(R.string.select_at_least_one_item));
            }
        }

    }
}
