/*
 * Runs when the add-to-wishlist dialog is confirmed. The dialog is dismissed, a logged-out user is
 * sent to LoginActivity, and otherwise each checked variant becomes a JSON row that
 * fragment.submitCart receives as one array string. Unlike the cart listener, there is no session
 * check, and the duplicate warning is raised when the fragment's existingIds already hold the
 * catalogue item's masterId and the duplicate-alert setting is "yes". When nothing is checked, an
 * error is put on the first checkbox instead.
 */
package app.fullscreen2;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cart.ui2.MapCartAdapter;
import app.ui.dialogs.AlertDialogBuilder;
import app.catalogue.model.CatalogueItem;
import app.util3.AppSession;
import app.util3.SessionManager;

/**
 * Click handler for adding the checked variants to the wishlist. It builds the same per-item JSON
 * as the cart path, but with listType "temp_wishlist".
 */
public final class WishlistAddClickListener implements View.OnClickListener {
    public final ProductPageFragment fragment;
    public final Dialog dialog;
    public final MapCartAdapter data;

    public WishlistAddClickListener(ProductPageFragment fragment, Dialog dialog, MapCartAdapter data) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first means the dialog closes on every path, including the login redirect.
        this.dialog.dismiss();
        boolean isLoggedIn = Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1");
        if (!isLoggedIn) {

            this.fragment.startActivity(new Intent(this.fragment.hostActivity, LoginActivity.class));
            return;
        }


        HashMap<String, String> quantities = this.data.quantities;
        // This must be set before the loop, because actionType for every item is read from
        // listType.
        this.fragment.listType = "temp_wishlist";
        JSONArray cartArray = new JSONArray();
        ArrayList<Boolean> checked = this.fragment.checkedStates;
        if (checked != null && checked.size() > 0) {
            for (int i = 0; i < this.fragment.items.size(); i++) {
                SelectionFragment item = (SelectionFragment) this.fragment.items.get(i);
                ArrayList<Boolean> arr = this.fragment.checkedStates;
                // The index into checkedStates follows items. An item with no matching flag is
                // skipped.
                if (arr != null && arr.size() > i && this.fragment.checkedStates.get(i)) {
                    // keysComplex and valuesComplex are the whole quantity map joined by commas,
                    // identical for every row; e.g. {"S":"2"} gives "S" and "2".
                    String keysComplex = TextUtils.join(",", quantities.keySet());
                    String valuesComplex = TextUtils.join(",", quantities.values());
                    String wastage = item.grossWt2;
                    String userId = SessionManager.ConfigStore.getSetting(SessionManager.preferences, "user_id");
                    String actionType = this.fragment.listType;
                    String productCode = item.productCode;
                    // Every row names the first item's productCode as parent, even when that item
                    // is unchecked.
                    String parent = ((SelectionFragment) this.fragment.items.get(0)).productCode;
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
                    // The sixth argument is true here, as in the cart listener.
                    JSONObject json = this.fragment.buildCartItem(
                            item,
                            userId,
                            actionType,
                            productCode,
                            parent,
                            true,
                            grossWt,
                            netWt,
                            wastage,
                            keysComplex,
                            valuesComplex,
                            fineWt2,
                            purity,
                            ha,
                            pa,
                            va,
                            labCertComment,
                            slabCerificate,
                            diamondShape,
                            diamondColor,
                            options);
                    cartArray.put(json);
                }
            }
            // When existingIds is null the alert is skipped and the array is submitted directly.
            ArrayList<String> arrayList = this.fragment.existingIds;
            if (arrayList != null
                    && arrayList.contains(this.fragment.catalogueItem.masterId)
                    && AppSession.getInstance().settings
                    .get("alert_duplicate_entry_cart")
                    .equalsIgnoreCase("yes")) {
                // Unlike the cart path, loading is not turned off before this dialog is shown.
                String string = this.fragment.getString(R.string.can_not_add_multiple_alert_title);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.fragment.buildSummary());
                sb2.append(this.fragment.getString(R.string.can_not_add_multiple_alert_message));


                AlertDialogBuilder dialog = AlertDialogBuilder.create(this.fragment.getActivity());
                dialog.setTitle(string, true);
                dialog.setMessage(sb2.toString(), true);
                // The positive button carries the cancel label and its handler does nothing; the
                // built array is submitted only through onNegative.
                dialog.setPositiveButton(this.fragment.getString(R.string.cancel), true);
                dialog.showCloseButton = Boolean.TRUE;
                dialog.cancelable = Boolean.FALSE;

                dialog.buttonListener = new AlertDialogBuilder.ButtonListener() {

                    @Override
                    public final void onPositive() {
                    }

                    @Override
                    public final void onNegative() {
                        String cartJson = cartArray.toString();
                        WishlistAddClickListener.this.fragment.submitCart(cartJson);
                    }
                };
                dialog.show();
                return;
            }
            // An empty array can be submitted here when checkedStates is non-empty but every flag
            // is false.
            String cartJson = cartArray.toString();
            this.fragment.submitCart(cartJson);
            return;
        }
        // Reached only when checkedStates is null or empty. getChildAt(0) is null when there are no
        // checkboxes.
        CheckBox cb = (CheckBox) this.fragment.checkboxContainer.getChildAt(0);
        if (cb != null) {
            cb.setError(this.fragment.getString(R.string.select_at_least_one_item));
        }
    }
}
