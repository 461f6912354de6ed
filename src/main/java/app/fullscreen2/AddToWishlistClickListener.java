/*
 * Decides what a tap on the wishlist control does for the product shown in the fragment. When both
 * the shortlist and named-wishlist settings are "Yes" in any case, a logged-in user in
 * inventory-selection mode gets a removal confirmation that posts to manage_product. Otherwise, a
 * product the session store already lists under the current master is removed through
 * remove_from_wishlist, and any other product goes to the fragment's product-action handler.
 * Without those settings, the checked variants become a JSON array of cart items saved as
 * temp_wishlist, after an optional duplicate warning. Logged-out users are sent to the login
 * screen on both paths.
 */
package app.fullscreen2;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import app.catalogue.model.CatalogueItem;
import selection.SelectionMode;
import kotlin.text.StringsKt;
import theme.ThemeColors;
import app.ui.dialogs.AlertDialogBuilder;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import app.util3.SessionManager;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import kotlin.jvm.internal.Intrinsics;
import network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AddToWishlistClickListener implements View.OnClickListener {

    private final ProductPageFragment fragment;

    public AddToWishlistClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onClick
    // ------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        final ProductPageFragment f = fragment;

        // Check whether named-wishlist features are enabled via app settings.
        boolean lanlaNexEnabled =
                StringsKt.equals(
                        AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true)
                && StringsKt.equals(
                        AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true);

        // Both settings must be present and equal "Yes" ignoring case. If either is missing or
        // different, StringsKt.equals yields false and the classic path below runs.
        if (lanlaNexEnabled) {

            // ----------------------------------------------------------------
            // Named-wishlist path
            // ----------------------------------------------------------------

            if (!SessionManager.ConfigStore.isLoggedIn()) {
                // This path checks login through the config store, while the classic path checks
                // the session's is_logged_in value. Returning here leaves the wishlist unchanged.
                f.startActivity(new Intent(f.hostActivity, LoginActivity.class));
                return;
            }

            // This check runs before the membership test. In inventory-selection mode the product
            // is therefore offered for removal whether or not the session store lists it.
            if (f.selectionMode == SelectionMode.INVENTORY_SELECTION) {
                // Inventory-selection mode: show a removal confirmation dialog.

                CatalogueItem item            = f.catalogueItem;
                // The dialog names the list by the host activity's masterTitle. The cast requires
                // the host to be a FullScreenActivity and throws ClassCastException otherwise.
                String        wishlistName    = ((FullScreenActivity) f.requireActivity()).masterTitle;
                AlertDialogBuilder dialog =
                        AlertDialogBuilder.create(f.requireContext());
                dialog.setTitle(f.getString(R.string.confirm_remove), true);
                dialog.setMessage(
                        "You want to remove this product from \"" + wishlistName + "\"", true);
                dialog.setPositiveButton(f.getString(R.string.action_yes), true);
                dialog.setNegativeButton(f.getString(R.string.action_no), true);
                dialog.cancelable = Boolean.FALSE;
                dialog.iconType = 4;
                dialog.setColors(
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"));
                // The positive button runs ManageProductRequestListener.onPositive, which posts
                // manage_product for this item. Its onNegative is empty, so choosing No only
                // closes the dialog.
                dialog.buttonListener = new ManageProductRequestListener(f, item);
                dialog.show();

            } else if (SessionCartStore.INSTANCE.containsWishlistItem(f.whichMaster, f.catalogueItem.masterId)) {
                // Product is already in the wishlist → remove it.

                final CatalogueItem item = f.catalogueItem;
                // The removal URL is the builder's base URL followed by the remove_from_wishlist
                // path, joined by UrlBuilder.buildUrl.
                String url = UrlBuilder.buildUrl(f.urlBuilder, new StringBuilder()
                        .append(f.urlBuilder.baseUrl), "online_api/v3/Named_wishlist/remove_from_wishlist");

                // The request carries the user id, the product's masterId and the current
                // whichMaster. The last two are the same pair used for the membership test above.
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id",     SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                params.put("product_id",  item.masterId);
                params.put("which_master", f.whichMaster);

                // The reply goes to WishlistToggleResponseListener. It reloads the session store
                // from the response, sets inWishlist to "1" or "0" from the new membership, and
                // refreshes the item.
                ApiClient.postTimed(
                        f.getActivity(), url, params, true,
                        "Fullscreen", "remove_from_wishlist",
                        new WishlistToggleResponseListener(f, item));

            } else {
                // Product is not yet in the wishlist.
                ProductPageFragment.handleProductAction(f, f.catalogueItem, false);
            }

        } else {
            // ----------------------------------------------------------------
            // Classic cart-wishlist path
            // ----------------------------------------------------------------

            ArrayList<String> currentKeys =
                    ((SelectionFragment) f.pagerAdapter.fragments.get(f.pagerView.getCurrentItem())).selectedKeys;
            // With two or more keys selected on the current pager page, the multi-select dialog
            // opens and nothing is saved here. A null list or a single key falls through. The page
            // fragment must be a SelectionFragment for the cast to succeed.
            if (currentKeys != null && currentKeys.size() > 1) {
                ProductPageFragment.showMultiSelectDialog(f);
                return;
            }

            // Only the exact string "1" counts as logged in. A missing value fails areEqual and
            // opens the login screen.
            if (!Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1")) {
                f.startActivity(new Intent(f.hostActivity, LoginActivity.class));
                return;
            }

            // When cart operations are session-based and no session is chosen (currentSessionId
            // "0"), the user is sent to pick a cart session first. This setting must be non-null,
            // since equalsIgnoreCase is called on it directly.
            if (AppSession.getInstance().settings.get("cart_operation_based_on_session")
                    .equalsIgnoreCase("Yes")
                    && AppSession.getInstance().currentSessionId.equals("0")) {
                f.getContext().startActivity(
                        new Intent(f.getContext(), CartSessionListActivity.class));
                return;
            }

            // Target list type: wishlist / shortlist.
            f.listType = "temp_wishlist";

            JSONArray cartArray       = new JSONArray();
            // True only when at least one variant is checked.
            boolean   hasCheckedItems = f.checkedStates != null && f.checkedStates.contains(Boolean.TRUE);

            if (hasCheckedItems) {
                // Build the JSON array from checked items only.
                for (int i = 0; i < f.items.size(); i++) {
                    SelectionFragment cartItem = (SelectionFragment) f.items.get(i);
                    // The size check covers a checkedStates list shorter than items. A variant
                    // with no recorded state is left out of the array.
                    if (f.checkedStates != null
                            && f.checkedStates.size() > i
                            && f.checkedStates.get(i)) {

                        String  grossWt2 = cartItem.grossWt2;
                        boolean minOrderEnabled =
                                cartItem.minOrderEnabled != null
                                && cartItem.minOrderEnabled.equalsIgnoreCase("Yes");

                        // Each row passes the variant's own productCode and also the first item's
                        // productCode. Where SaveSelectionClickListener passes the clarityHint
                        // text and the activity's cartKey, this call passes piece and totalPrice.
                        JSONObject _json = f.buildCartItem(cartItem, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"), f.listType, cartItem.productCode, ((SelectionFragment) f.items.get(0)).productCode, minOrderEnabled, cartItem.grossWt, cartItem.netWt, grossWt2, cartItem.lastSize, cartItem.piece, cartItem.fineWt2, cartItem.fineTypeId, cartItem.colorText2, cartItem.colorClaritySelection, cartItem.clarityValue2, cartItem.clarityCode, cartItem.certificate, cartItem.diamondClarityCode, cartItem.totalPrice, cartItem.attributeList);
                        cartArray.put(_json);
                    }
                }

                // Warn when adding a duplicate and the setting requires confirmation.
                boolean duplicateAlert =
                        f.existingIds != null
                        && f.existingIds.contains(f.catalogueItem.masterId)
                        && AppSession.getInstance().settings
                               .get("alert_duplicate_entry_cart")
                               .equalsIgnoreCase("yes");

                // The warning needs all three conditions: existingIds is non-null, it holds this
                // masterId, and alert_duplicate_entry_cart equals "yes" in any case. Otherwise the
                // array is submitted at once.
                if (duplicateAlert) {
                    String dialogTitle   = f.getString(R.string.dialog_title_alert);
                    String dialogMessage =
                            f.buildSummary()
                            + "Product already added in Wishlist. Are you sure you want to add this product again?";

                    AlertDialogBuilder dialog =
                            AlertDialogBuilder.create(f.getActivity());
                    dialog.setTitle(dialogTitle, true);
                    dialog.setMessage(dialogMessage, true);
                    dialog.setPositiveButton(f.getString(R.string.action_add), true);
                    dialog.showCloseButton = Boolean.TRUE;
                    dialog.cancelable = Boolean.FALSE;
                    // There is no negative button, so the close button or Add are the only ways
                    // out. Add hands the array built above to SaveArrayCallback.
                    dialog.buttonListener = new SaveArrayCallback(f, cartArray);
                    dialog.show();

                } else {
                    // SaveArrayCallback makes this same call with the same array when Add is
                    // tapped in the duplicate dialog.
                    f.submitWishlist(cartArray.toString());
                }

            } else {
                // No variant checked → show a validation error on the first checkbox.
                CheckBox checkBox = (CheckBox) f.checkboxContainer.getChildAt(0);
                // getChildAt(0) returns null for an empty container. In that case the click shows
                // nothing.
                if (checkBox != null) {
                    checkBox.setError(f.getString(R.string.error_field_required));
                }
            }
        }
    }
}
