/*
 * Handles two kinds of callback for two screens. For a tapped named wishlist with products, it
 * shows a two-option bottom sheet when the design and inventory summaries are both ready, or opens
 * the one that is ready. With no products, it launches multi-category selection in
 * inventory-selection mode, or shows a toast otherwise. The other branch reads the selected ids
 * and count from an activity result and updates the catalogue screen.
 */
package named.wishlist.ui

import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity
import app.menu.MenuOption
import app.menu.dialog.MenuBottomSheet
import app.dispatch.ActionLambda
import app.util3.ViewUtils
import wishlistmodel.NamedWishlist
import selection.SelectionMode

/**
 * kind selects the branch. 0 expects a NamedWishlist and LanlaNexActivity; any other value
 * expects an ActivityResult and AddCatalogueActivity. Mismatched types throw ClassCastException.
 */
class ActivityResultHandler(
    private val kind: Int,
    private val activity: Any
) : (Any) -> Unit {

    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                val nwl = input as NamedWishlist
                val act = activity as LanlaNexActivity
                // A product count of zero or less skips the menu and opening steps and falls
                // through to category selection or a toast.
                if (nwl.productCount > 0) {
                    val designSummary = nwl.designSummary
                    val invSummary = nwl.inventorySummary
                    if (designSummary.isReady && invSummary.isReady) {
                        // The wishlist is stored on the activity before the sheet is shown,
                        // because the sheet itself gets only the name, the two options and 9002.
                        act.selectedWishlist = nwl
                        val options = ArrayList<MenuOption>()
                        options.add(MenuOption("design_master", designSummary.title))
                        options.add(MenuOption("inventory_master", invSummary.title))
                        MenuBottomSheet.Builder.build(nwl.name, options, 9002)
                            .show(act.supportFragmentManager, "lanlaNexActionBS")
                    } else {
                        // Only one summary can be ready here, and if neither is, nothing happens;
                        // openWishlist gets the id first and the name second.
                        var descriptionId = nwl.name
                        var title = nwl.id
                        if (designSummary.isReady) {
                            act.openWishlist(title, descriptionId, designSummary)
                        } else if (invSummary.isReady) {
                            act.openWishlist(title, descriptionId, invSummary)
                        }
                    }
                } else if (act.mode === SelectionMode.INVENTORY_SELECTION) {
                    val intent = MultiCatSelectionActivity.IntentFactory.createIntent(act)
                    // Set the callback
                    act.resultCallback = ActionLambda(4, act, nwl)
                    // Launch the selection screen
                    act.activityResultLauncher.launch(intent)
                } else {
                    ViewUtils.showToast(act, 0, "Please add products")
                }
            }
            else -> {
                val wishlist = input as ActivityResult
                val act = activity as AddCatalogueActivity
                // -1 is Activity.RESULT_OK; any other code, and null data, are ignored without
                // feedback.
                if (wishlist.resultCode == -1) {
                    val data = wishlist.data
                    if (data != null) {
                        val selectedIds = data.getStringExtra("selectedIds")
                        val selectedCount = data.getIntExtra("selectedCount", 0)
                        // The count defaults to 0 when the extra is missing, so a missing count or
                        // missing or empty ids both lead to the toast.
                        if (selectedIds.isNullOrEmpty() || selectedCount == 0) {
                            Toast.makeText(act, "Please select at lease one user", Toast.LENGTH_SHORT).show()
                        } else {
                            // For example, a count of 3 shows "3" in the highlight badge before
                            // the screen switches to tab 2.
                            act.selectedSummary = selectedIds
                            ViewUtils.setVisible(act.binding.tvHighlight)
                            act.binding.tvHighlight.text = selectedCount.toString()
                            act.selectTab(2)
                            act.binding.tvQuickLinkInfo.text = "Only selected users can view the product after login."
                        }
                    }
                }
            }
        }
    }
}
