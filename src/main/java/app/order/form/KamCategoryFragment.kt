/*
 * Runs the category step of the order form. onCreateView looks up the views, applies theme colors
 * and requests the category list. When the reply arrives, CategoryListCallback calls
 * populateCategories, which shows either a RecyclerView list or a ButtonSelector grid, depending
 * on the kam_category_style setting. openCategoryDetails then pushes a KamOrderFragment for the
 * chosen category, passing the activity's mode and image list. In grid style the selected index
 * comes from the picker; in table view it comes from selectedCategoryIndex, which must be set
 * before the call.
 */
package app.order.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import app.dispatch.ActionDispatcher
import app.dispatch.ListenerAdapter
import app.order.listeners.CallbackDispatcher
import app.presenter.ButtonSelector
import app.recycler.CategoryListAdapter
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import app.util3.DrawableFactory
import app.viewmodel.ViewModelProviderImpl
import theme.ThemeColors
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ShortlistItem
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity
import network.ApiClient

class KamCategoryFragment : Fragment() {
    /**
     * Assigned before the category request is sent, so populateCategories can read it when the
     * reply arrives.
     */
    lateinit var binding: ViewModelProviderImpl
    /**
     * Built only in grid style; openCategoryDetails checks isInitialized before reading it.
     */
    lateinit var categoryPicker: ButtonSelector
    /**
     * Resolved on first use and cast to ApiConfig to get the base URL.
     */
    private val apiConfig by lazy(ActionDispatcher(this, 6))
    /**
     * Filled by CategoryListCallback in the same order as the names shown, so a selected index
     * picks the matching item.
     */
    val categories: ArrayList<ShortlistItem> = ArrayList()
    /**
     * Index into categories, where a negative value means nothing is chosen. It starts at 0, so in
     * table view the first category opens unless another index was stored.
     */
    var selectedCategoryIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_category_selection, container, false)
        // id of the view currently being looked up, reported if it is missing
        var missingId = R.id.kamFormCategoryLayout
        // Each view is looked up in turn. The first missing one ends the chain, and the exception
        // at the end reports its id.
        val kamFormCategoryLayout = b_2.findViewByIdRecursive(view, R.id.kamFormCategoryLayout) as LinearLayout?
        if (kamFormCategoryLayout != null) {
            missingId = R.id.layout1
            val layout1 = b_2.findViewByIdRecursive(view, R.id.layout1) as LinearLayout?
            if (layout1 != null) {
                // The root is cast to LinearLayout, so the inflated layout's root must be one.
                val layout = view as LinearLayout
                missingId = R.id.rvCategory
                val layout2 = b_2.findViewByIdRecursive(view, R.id.rvCategory) as RecyclerView?
                if (layout2 != null) {
                    missingId = R.id.remarkTxt
                    val remarkTxt = b_2.findViewByIdRecursive(view, R.id.remarkTxt) as TextView?
                    if (remarkTxt != null) {
                        missingId = R.id.txtTitle
                        val txtTitle = b_2.findViewByIdRecursive(view, R.id.txtTitle) as TextView?
                        if (txtTitle != null) {
                            binding = ViewModelProviderImpl(layout, kamFormCategoryLayout, layout1, layout, layout2, remarkTxt, txtTitle)
                            kamFormCategoryLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))
                            txtTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
                            remarkTxt.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
                            val createRoundRect = DrawableFactory.getInstance().createRoundRect(requireContext(), ThemeColors.getColor("nav_bar_foreground_color"), 0, 20, 2)
                            remarkTxt.setBackground(createRoundRect)
                            layout.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
                            layout1.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
                            layout2.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
                            val categoryNames = ArrayList<String>()
                            // Sent with empty parameters. categoryNames is filled by the callback,
                            // which then passes it to populateCategories.
                            ApiClient.postTimed(activity, (apiConfig as ApiConfig).baseUrl + "online_api/v3/" + AppSession.getInstance().settings["append_kam_path_folder"].toString() + "/fetch_cat_list", HashMap<String, String>(), true, "customOrder", "Kam/fetch_cat_list", CategoryListCallback(this, categoryNames))
                            return binding.store as LinearLayout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; the message names the missing view's resource.
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(missingId)))
    }

    fun openCategoryDetails() {
        // Kotlin's nullable equals gives false for a missing setting, so any style other than
        // "tableview", including none, reads the index from the picker.
        if (!AppSession.getInstance().settings["kam_category_style"].equals("tableview", ignoreCase = true)) {
            // -1 if the picker is not built yet, for example before the list arrives.
            this.selectedCategoryIndex = if (this::categoryPicker.isInitialized) this.categoryPicker.selectedIndex else -1
        }
        if (this.selectedCategoryIndex >= 0) {
            val activity = requireActivity() as CreateKamOrderActivity
            val kamCat = categories.get(this.selectedCategoryIndex)
            val mode = activity.mode
            val sharedImages = activity.orderParamsList
            val kamOrderFragment = KamOrderFragment()
            val params = Bundle()
            params.putString("frag_mode", mode)
            params.putParcelable("cat_selected_name", kamCat)
            params.putStringArrayList("selected_image", sharedImages)
            kamOrderFragment.setArguments(params)
            val supportFragmentManager = activity.getSupportFragmentManager()
            val transaction = supportFragmentManager.beginTransaction()
            // Adding rather than replacing keeps the category step underneath, and the back stack
            // entry lets back return to it.
            transaction.add(R.id.frameLayout, kamOrderFragment)
            transaction.addToBackStack("detailsFrag")
            transaction.commit()
            return
        }
        // Reached for a negative index, meaning nothing was picked.
        ToastHelper.show(requireActivity(), 0, getString(R.string.please_select_category))
    }

    companion object {
        @JvmStatic
        fun populateCategories(fragment: KamCategoryFragment, categoriesData: ArrayList<String>) {
            // Uses the same setting test as openCategoryDetails, so both agree on which control
            // holds the selection.
            if (AppSession.getInstance().settings["kam_category_style"].equals("tableview", ignoreCase = true)) {
                val binding = fragment.binding
                (binding.factory as LinearLayout).setVisibility(View.GONE)
                (binding.extras as RecyclerView).setVisibility(View.VISIBLE)
                val categoryListAdapter = CategoryListAdapter(fragment.categories, CallbackDispatcher(fragment, 11))
                val recyclerView = binding.extras as RecyclerView
                recyclerView.setHasFixedSize(true)
                recyclerView.setLayoutManager(LinearLayoutManager(fragment.requireContext()))
                recyclerView.setAdapter(categoryListAdapter)
                return
            }
            val binding = fragment.binding
            (binding.factory as LinearLayout).setVisibility(View.VISIBLE)
            (binding.extras as RecyclerView).setVisibility(View.GONE)
            val picker = ButtonSelector.create(fragment.getActivity())
            fragment.categoryPicker = picker
            picker.height = -100
            picker.layoutType = 36664
            picker.gridMode = 36663
            picker.setItems(categoriesData)
            picker.singleSelectMode = true
            picker.itemSpacing = 12
            picker.textSize = 16
            // No option is preselected, so openCategoryDetails sees -1 until the user taps one.
            picker.selectedIndex = -1
            picker.setColors(0, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("highlight_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("highlight_color"), ThemeColors.getColor("btn_primary_color"))
            picker.itemSelectListener = ListenerAdapter(target = fragment, tag = 15)
            val kamCategoryLayout = binding.factory as LinearLayout
            kamCategoryLayout.addView(picker.buildRecyclerView())
        }
    }
}
