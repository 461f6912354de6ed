/*
 * Saves the product page's variants back to an existing cart or shortlist. The fragment's
 * actionText sets the list type and raises a refresh flag on ProductCartShortlistV2Activity. Each
 * included variant then becomes a JSON object from buildCartItem, and the array goes to
 * ProductPageFragment.submitItems as a string. When fsv_checkbox_visible is "Yes", only checked
 * variants are included; otherwise every variant is.
 */
package app.fullscreen2;

import android.view.View;
import android.widget.CheckBox;

import app.util3.AppSession;
import app.util3.SessionManager;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveSelectionClickListener implements View.OnClickListener {

    private final ProductPageFragment fragment;

    public SaveSelectionClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onClick
    // ------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        final ProductPageFragment f = fragment;

        // Map the current action text to the list type and set the refresh flag.
        if (f.actionText.equalsIgnoreCase("UPDATE CART")) {
            // Only the three texts below change listType. Any other actionText keeps the
            // fragment's previous listType and raises no refresh flag.
            f.listType = "temp_cart";
            ProductCartShortlistV2Activity.pendingCartRefresh = true;

        } else if (f.actionText.equalsIgnoreCase("UPDATE SHORTLIST")
                || f.actionText.equalsIgnoreCase("UPDATE FAVOURITE")) {
            f.listType = "temp_wishlist";
            ProductCartShortlistV2Activity.pendingShortlistRefresh = true;
        }

        JSONArray cartArray = new JSONArray();

        // This setting must be non-null, since equalsIgnoreCase is called on it directly below.
        String checkboxVisible = AppSession.getInstance().settings.get("fsv_checkbox_visible");

        // ---------------------------------------------------------------
        // Checkbox-visible path: only include explicitly checked items
        // ---------------------------------------------------------------
        if (checkboxVisible.equalsIgnoreCase("Yes")) {

            // A non-empty checkedStates list is enough to submit. If every state is false, no rows
            // are added and "[]" is sent.
            if (f.checkedStates != null && f.checkedStates.size() > 0) {
                for (int i = 0; i < f.items.size(); i++) {
                    // Positions in items and checkedStates must line up. A variant past the end of
                    // checkedStates is left out.
                    SelectionFragment cartItem = (SelectionFragment) f.items.get(i);

                    // Skip unchecked items.
                    if (f.checkedStates != null
                            && f.checkedStates.size() > i
                            && f.checkedStates.get(i)) {

                        String grossWt2 = cartItem.grossWt2;
                        boolean minOrderEnabled = cartItem.minOrderEnabled != null
                                && cartItem.minOrderEnabled.equalsIgnoreCase("Yes");

                        // This call passes the clarityHint text and the host activity's cartKey
                        // where the wishlist click passes piece and totalPrice. Every row also
                        // carries the first item's productCode. The host must be a
                        // FullScreenActivity for the cast.
                        JSONObject _json = f.buildCartItem(cartItem, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"), f.listType, cartItem.productCode, ((SelectionFragment) f.items.get(0)).productCode, minOrderEnabled, cartItem.grossWt, cartItem.netWt, grossWt2, cartItem.lastSize, cartItem.clarityHint.getText().toString(), cartItem.fineWt2, cartItem.fineTypeId, cartItem.colorText2, cartItem.colorClaritySelection, cartItem.clarityValue2, cartItem.clarityCode, cartItem.certificate, cartItem.diamondClarityCode, ((FullScreenActivity) f.requireActivity()).cartKey, cartItem.attributeList);
                        cartArray.put(_json);
                    }
                }

                // Submit the checked items.
                ProductPageFragment.submitItems(f, cartArray.toString());

            } else {
                // No checkbox states recorded; surface a validation error on the first checkbox.
                CheckBox checkBox = (CheckBox) f.checkboxContainer.getChildAt(0);
                // getChildAt(0) returns null for an empty container, and then no error is shown.
                if (checkBox != null) {
                    checkBox.setError(f.getString(R.string.error_field_required));
                }
            }

        } else {
            // ---------------------------------------------------------------
            // Checkbox-hidden path: include every item unconditionally
            // ---------------------------------------------------------------
            for (int i = 0; i < f.items.size(); i++) {
                SelectionFragment cartItem = (SelectionFragment) f.items.get(i);

                String grossWt2 = cartItem.grossWt2;
                boolean minOrderEnabled = cartItem.minOrderEnabled != null
                        && cartItem.minOrderEnabled.equalsIgnoreCase("Yes");

                // This matches the checked-path call, so both paths build the same row for a given
                // variant.
                JSONObject _json = f.buildCartItem(cartItem, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"), f.listType, cartItem.productCode, ((SelectionFragment) f.items.get(0)).productCode, minOrderEnabled, cartItem.grossWt, cartItem.netWt, grossWt2, cartItem.lastSize, cartItem.clarityHint.getText().toString(), cartItem.fineWt2, cartItem.fineTypeId, cartItem.colorText2, cartItem.colorClaritySelection, cartItem.clarityValue2, cartItem.clarityCode, cartItem.certificate, cartItem.diamondClarityCode, ((FullScreenActivity) f.requireActivity()).cartKey, cartItem.attributeList);
                cartArray.put(_json);
            }

            // An empty items list still submits, sending "[]".
            ProductPageFragment.submitItems(f, cartArray.toString());
        }
    }
}
