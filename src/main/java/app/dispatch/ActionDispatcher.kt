/*
 * Maps an integer kind to one action on a target object of a type fixed by that kind, run when the
 * dispatcher is invoked as a no-argument function. The result's type depends on the kind: a
 * Boolean, a new PreferenceStore or ApiConfig, a configured Fragment, a page or scanner lookup, or
 * Unit for actions run only for their effects. Callers must pair each kind with the matching
 * target type, because every branch casts target before using it.
 */
package app.dispatch

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util3.AppSession
import app.util3.SessionManager
import app.fullscreen2.ProductPageFragment
import app.homescreen.PageListFragment
import app.ui.sheet.FsvSheetFragment
import app.order.form.KamCategoryFragment
import app.labelpopup.LabelSheetFragment
import app.ble.BleBluetoothManager
import app.picker.CheckboxFilterAdapter
import ui.binding.ScreenHost
import requestapproval.ApprovalDateSetListener
import wishlist.ui.WishlistPopup
import theme.ThemeColors
import api.ApiConfig
import prefs.PreferenceStore
import app.catalogue.mode.CatalogueMode
import app.category.CategoryListFragment
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity
import com.evravan.jewelflowpro.feature_catalogue.ui.CategoryListingActivity
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity
import com.evravan.jewelflowpro.feature_other.PdfViewActivity
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity
import com.evravan.jewelflowpro.reward.ui.RewardsActivity
import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView
import com.evravan.jfimagepicker.features.ImagePickerActivity
import java.util.Calendar

// Runs the action selected by [kind] on [target].
class ActionDispatcher(val target: Any, val kind: Int) : Function0<Any?> {
    /**
     * Each branch uses an unchecked `as` cast, so a target of the wrong type throws
     * ClassCastException. Kinds outside 0 to 14, including negative ones, all fall to the final
     * branch.
     */
    override fun invoke(): Any? = when (kind) {
        // Returns true only when the camera options LiveData currently holds a value.
        0 -> (target as ImagePickerActivity).cameraOptions.value != null
        1 -> PreferenceStore((target as PickerSheet).requireContext())
        // Returns the host activity's selected ids, so this fragment must be hosted by
        // MultiCatSelectionActivity or the cast fails.
        2 -> ((target as CategoryListFragment).requireActivity() as MultiCatSelectionActivity).selectedIds
        3 -> {
            val activity = target as AccessRequestApproveActivity
            // The picker opens on today's date; Calendar.MONTH is zero-based, which is the same
            // form DatePickerDialog expects.
            val instance = Calendar.getInstance()
            val year = instance.get(Calendar.YEAR)
            val month = instance.get(Calendar.MONTH)
            val day = instance.get(Calendar.DAY_OF_MONTH)
            val listener = ApprovalDateSetListener(activity, 0)
            DatePickerDialog(activity, listener, year, month, day).show()
            Unit
        }
        4 -> ApiConfig((target as PageListFragment).requireContext())
        5 -> ((target as PdfViewActivity).binding.pdfView as JfPdfView).showNextPage()
        6 -> ApiConfig((target as KamCategoryFragment).requireContext())
        // Yields null when the manager has no Bluetooth adapter.
        7 -> (target as BleBluetoothManager).bluetoothAdapter?.bluetoothLeScanner
        8 -> (target as GoldAmountCalculatorActivity).calculate(false)
        9 -> (target as LabelSheetFragment).dismiss()
        10 -> {
            // Builds the fragment and returns it without attaching it, so the caller must add it
            // to a container itself.
            val params = (target as FsvSheetFragment).params
            val fragment: Fragment = ProductPageFragment()
            val bundle = Bundle()
            // The UI mode is always fixed to selection-catalogue, whatever params.mode holds.
            bundle.putString("uiMode", "SELECTION_CATALOGUE")
            bundle.putString("mode", params.mode)
            bundle.putString("cat_id", params.categoryId)
            bundle.putString("collection_id", params.collectionId)
            bundle.putString("cartItemId", params.cartItemId)
            bundle.putString("product_id", params.productId)
            bundle.putString("featured_id", params.featuredId)
            bundle.putString("order_id", params.orderId)
            bundle.putString("catalogue_id", params.catalogueId)
            bundle.putString("which_master", params.whichMaster)
            bundle.putString("from", params.from)
            bundle.putString("sort", params.sortPosition)
            bundle.putString("search_key", params.searchQuery)
            bundle.putInt("matrix_position", params.matrixPosition)
            bundle.putInt("matrix_count", params.matrixCount)
            bundle.putParcelableArrayList("product_list", params.cartProductList)
            bundle.putParcelableArrayList("checkboxes", params.checkboxes)
            bundle.putStringArrayList("catalogue_keys", params.catalogueKeys)
            bundle.putSerializable("filter_data", params.filterMap)
            bundle.putSerializable("searchDataMap", params.searchMap)
            bundle.putSerializable("advanceFilterSendMap", params.advanceFilterMap)
            bundle.putString("design_master_id", params.designMasterId)
            bundle.putString("lanlaNexId", params.lanlaNexId)
            fragment.arguments = bundle
            fragment
        }
        11 -> {
            val sequence: CharSequence? = AppSession.getInstance().settings["user_invite_share_text"]
            // Prefers the invite share text whenever it is non-empty and otherwise uses the
            // generic app share text, then appends the download link and the stored referral code
            // on separate lines.
            val shareText = (if (!sequence.isNullOrEmpty()) AppSession.getInstance().settings["user_invite_share_text"]
                else AppSession.getInstance().settings["share_app_text"]) + "\n" +
                "Download App: " + AppSession.getInstance().settings["app_download_tinyurl"].toString() + "\n" +
                "Use Referral Code: " + SessionManager.getString("referral_code")
            // b_2.sharedInstance is created once, before its first use by b_2.shareText.
            if (b_2.sharedInstance == null) {
                b_2.sharedInstance = b_2(29)
            }
            b_2.shareText(target as RewardsActivity, shareText)
            Unit
        }
        12 -> (target as ScreenHost).screen.setPage(0)
        13 -> {
            val popup = target as WishlistPopup
            val currentAdapter = popup.adapter
            var ids: List<String> = emptyList()
            val unselectedIds = popup.unselectedIds
            val selectedIds = popup.selectedIds
            // Toggles between two states. When the adapter reports the same selection, every item
            // id moves to the unselected set and the selected set is cleared. Otherwise, every id
            // goes to the selected set and the unselected set is cleared. For example, items a and
            // b under the else branch leave selectedIds holding a and b and unselectedIds empty.
            if (currentAdapter != null && currentAdapter.isSameSelection()) {
                selectedIds.clear()
                val items = popup.adapter?.items
                if (items != null) {
                    ids = items.map { it.first }
                }
                ThemeColors.addItems(unselectedIds, ids)
            } else {
                val items = popup.adapter?.items
                if (items != null) {
                    ids = items.map { it.first }
                }
                // selectedIds is not cleared first, so this call combines its existing contents
                // with ids.
                ThemeColors.addItems(selectedIds, ids)
                unselectedIds.clear()
            }
            // The recycler's selected names are updated from selectedIds and redrawn; this step is
            // skipped if the recycler holds another adapter type.
            val listAdapter = popup.binding.recyclerView.adapter as? CheckboxFilterAdapter
            if (listAdapter != null) {
                ThemeColors.addItems(listAdapter.selectedNames, selectedIds)
                listAdapter.notifyDataSetChanged()
            }
            // Runs last, so the label reflects the selections already changed above.
            popup.updateSelectAllText()
            Unit
        }
        14 -> {
            val mode = CatalogueMode.ADD_QUICK_LINK
            val context: Context = target as CatalogueListActivity
            val intent = Intent(context, AddCatalogueActivity::class.java)
            // The extra carries the enum's name, ADD_QUICK_LINK, and catalogue_id is passed as an
            // empty string.
            intent.putExtra("mode", mode.name)
            intent.putExtra("catalogue_id", "")
            context.startActivity(intent)
            Unit
        }
        else -> {
            val activity = target as CategoryListingActivity
            // finish is called before overridePendingTransition, so the custom transition applies
            // to this activity's exit.
            activity.finish()
            // Creates the session singleton lazily, only if none exists yet.
            if (AppSession.instance == null) {
                AppSession.instance = AppSession()
            }
            // On tablets the default exit transition is kept.
            if (!app.util3.ViewUtils.isTabletCheck(activity)) {
                // exit animation resources
                activity.overridePendingTransition(2130772028, 2130772032)
            }
            Unit
        }
    }
}
