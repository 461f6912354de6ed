/*
 * Shows one level of catalogue categories under an "All" header row, and drills into a chosen
 * category by launching another instance of itself. onCreate binds the views and reads the launch
 * extras that Navigator.open writes, so the extra keys in both places must match. It then themes
 * the header and fills the list. The list comes from the passed subCategory's children or, when
 * none was passed, from CatalogueViewModel.fetchCategories run on the IO dispatcher.
 * showCategories hands each list to the categories field and sets the count badge and the
 * RecyclerView adapter only when that field is non-empty.
 */
package com.evravan.jewelflowpro.feature_catalogue.ui

import catalogue.adapters.CategoryMenuAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.DialogSizedActivity
import app.catalogue.mode.CatalogueMode2
import kotlinx.coroutines.Dispatchers
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_catalogue.data.model.CatalogueCategory
import extensions.setLoading
import header.CategoryHeaderBinding
import app.dispatch.ActivityExtensions as AppUtils
import app.dispatch.IntentBundleExtras
import app.dispatch.MultiCallback
import theme.ThemeColors
import app.ui.dialogs.ToolbarBackListener
import app.ui.dialogs.ToolbarHelper
import app.util3.AppSession
import app.util3.ViewUtils as DeviceUtils
import app.catalogue3.CatalogueViewModel

class CategoryListingActivity : DialogSizedActivity() {
    /**
     * first is the header binding, second the root layout and third the category RecyclerView;
     * onCreate sets it before any other code reads it.
     */
    lateinit var binding: MultiCallback<CategoryHeaderBinding, LinearLayout, RecyclerView>
    val viewModel: CatalogueViewModel by viewModels()

    /**
     * When set, its subcategory list is shown directly and nothing is fetched.
     */
    @JvmField var subCategory: CatalogueCategory? = null
    @JvmField var catalogueId: String = ""
    @JvmField var catalogueMode: CatalogueMode2 = CatalogueMode2.DEFAULT
    @JvmField var categoryName: String = ""
    @JvmField var whichMaster: String = ""
    @JvmField var productCount: String = ""
    var isFromHome = false

    /**
     * Backing list given to CategoryMenuAdapter by showCategories.
     */
    val categories = ArrayList<CatalogueCategory>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ─── Layout Binding ─────────────────────
        val inflatedView = layoutInflater.inflate(R.layout.activity_category_listing, null, false)
        // Each required view is looked up in the inflated tree, and a missing one throws
        // NullPointerException naming the resource, so a layout mismatch fails at startup.
        val headerView = b_2.findViewByIdRecursive<View>(inflatedView, R.id.category_header)
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(R.id.category_header))
        val header = CategoryHeaderBinding.bind(headerView)
        val layout = inflatedView as LinearLayout
        val recyclerView = b_2.findViewByIdRecursive(inflatedView, R.id.category_listing_recycler) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(R.id.category_listing_recycler))
        binding = MultiCallback(layout, header, layout, recyclerView)
        setContentView(layout)

        // ─── Unwrap Intent Extras ─────────────────────
        intent?.apply {
            if (hasExtra("subCategory"))
                // From API 33 the extra is read through IntentBundleExtras, and older releases use
                // the deprecated getParcelableExtra.
                subCategory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) IntentBundleExtras.getSubCategory(this) as CatalogueCategory? else getParcelableExtra("subCategory")
            // A missing extra falls back to DEFAULT, but a name that is not a CatalogueMode2
            // constant makes valueOf throw IllegalArgumentException.
            catalogueMode = CatalogueMode2.valueOf(getStringExtra("catalogueMode") ?: "DEFAULT")
            catalogueId = getStringExtra("catalogueId").orEmpty()
            categoryName = getStringExtra("catalogue_name").orEmpty()
            whichMaster = getStringExtra("which_master").orEmpty()
            productCount = getStringExtra("product_count").orEmpty()
            isFromHome = getBooleanExtra("is_from_home", false)
        }

        // ─── Toolbar Setup ─────────────────────
        ToolbarHelper().apply {
            setup(this@CategoryListingActivity, null, categoryName)
            actionIcon.visibility = View.VISIBLE
            actionIcon.setOnClickListener(ToolbarBackListener(this@CategoryListingActivity))
        }

        // ─── Theme ─────────────────────
        binding.apply {
            second.setBackgroundColor(ThemeColors.getColor("homescreen_menu_bg_color"))
            first.apply {
                container.setBackgroundColor(ThemeColors.getColor("menu_cell_bg_color"))
                titleView.setTextColor(ThemeColors.getColor("menu_cell_fg_color"))
                separator.setBackgroundColor(ThemeColors.getColor("menu_separator_color"))
                countBadge.setTextColor(ThemeColors.getColor("count_badge_foreground"))
                // Must come before the next statement, which casts the badge background to
                // GradientDrawable and recolors it.
                countBadge.setBackgroundResource(R.drawable.bg_rounded_full)
                (countBadge.background as GradientDrawable).setColor(ThemeColors.getColor("count_badge_background"))
            }
            first.titleView.text = "All"
            // Caps are on only when the category_text_case setting equals upper_case, ignoring
            // case; a missing setting becomes an empty string and so normal case.
            first.titleView.isAllCaps = AppSession.getInstance().settings["category_text_case"]
                .orEmpty().equals("upper_case", ignoreCase = true)
        }

        // ─── Data Resolution ─────────────────────
        if (subCategory != null) {
            showCategories(subCategory!!.subcategory)
        } else {
            setLoading(true)
            val catalogueViewModel = viewModel
            // liveData runs the fetch once on the IO dispatcher, and the observer gets the result
            // on the main thread while this activity is at least started, then clears the loading
            // state and shows the list.
            liveData(Dispatchers.IO) {
                emit(catalogueViewModel.fetchCategories(catalogueId, whichMaster))
            }.observe(this) { list ->
                setLoading(false)
                showCategories(list)
            }
        }

        // ─── All Row ─────────────────────
        binding.first.titleView.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        AppUtils.registerBackAction(this) {
            finish()
        }
    }

    // ─── Presentation Logic ───────────────────────────

    fun showCategories(list: List<CatalogueCategory>) {
        ThemeColors.setAll(categories, list)
        if (categories.isNotEmpty()) {
            // The badge total counts only the given list's own productCount values; for example,
            // categories with "3" and "5" show 8.
            binding.first.countBadge.text = sumProductCount(list).toString()
            binding.third.layoutManager = LinearLayoutManager(this)
            // A tap opens a new screen with that category as subCategory, so the next level shows
            // its children without a fetch. The title stays this screen's categoryName, while
            // product_count becomes the tapped category's count.
            binding.third.adapter = CategoryMenuAdapter(categories) { category ->
                open(this, catalogueId, categoryName, whichMaster, category.productCount, isFromHome, category, catalogueMode)
            }
        }
    }

    // ─── Launcher ───────────────────────────
    companion object Navigator {
        @JvmField val DEFAULT_INDEX = 0

        fun open(
            activity: Activity,
            catalogueId: String,
            catalogueName: String,
            whichMaster: String,
            productCount: String,
            isFromHome: Boolean,
            category: CatalogueCategory?,
            catalogueMode: CatalogueMode2
        ) {
            Intent(activity, CategoryListingActivity::class.java).apply {
                putExtra("catalogueMode", catalogueMode.name)
                putExtra("catalogueId", catalogueId)
                putExtra("catalogue_name", catalogueName)
                putExtra("which_master", whichMaster)
                putExtra("product_count", productCount)
                putExtra("is_from_home", isFromHome)
                // Without a category, the new screen loads its categories through the view model
                // instead.
                category?.let { putExtra("subCategory", it) }
                activity.startActivity(this)
            }
            // DeviceUtils is created on first use and then reused.
            if (DeviceUtils.instance == null) {
                DeviceUtils.instance = DeviceUtils()
            }
            // The slide transition is applied only when isTabletCheck does not report a tablet.
            if (!DeviceUtils.instance!!.isTabletCheck(activity)) activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        /**
         * Adds up productCount across the list, parsing each value as an Int.
         */
        fun sumProductCount(list: List<CatalogueCategory>): Int {
            var sum = 0
            for (category in list) {
                // The subcategory total is computed but not added
                sumProductCount(category.subcategory)
                // toInt throws NumberFormatException for an empty or non-numeric count.
                sum = sum + category.productCount.toInt()
            }
            return sum
        }
    }
}
