/*
 * Lets the user pick categories from a nested category tree, one level per CategoryListFragment
 * inside admin_fragment_container. IntentFactory builds the launch intent, copying the already
 * chosen ids and a category tree built from AppSession's design master categories with every "All"
 * entry removed. onCreate reads both extras, themes the buttons and toolbar, and shows the top
 * level. showCategoryFragment pushes each further level onto the back stack, and backStackCount
 * records how many levels are showing.
 */
package com.evravan.jewelflowpro.feature_category

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.base.DialogSizedActivity
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.DesignItem
import extensions.bindClick as setClickListener
import app.category.CategoryListFragment
import header.HeaderBinding as IncludedLayoutBinding
import app.catalogue.selection.IntentExtras
import app.catalogue.BoundClickListener
import selection.RoomBinding
import theme.ThemeColors
import app.ui.dialogs.ToolbarHelper
import app.util3.AppSession
import app.util3.DrawableFactory

class MultiCatSelectionActivity : DialogSizedActivity() {
    lateinit var binding: RoomBinding
    lateinit var categoryList: List<DesignItem>
    /**
     * Starts with the ids passed in selected_category_id_list; null entries are allowed.
     */
    @JvmField val selectedIds: ArrayList<String?> = arrayListOf()
    /**
     * Number of levels shown, counting the first one, which is added without a back stack entry.
     */
    var backStackCount = 0
    lateinit var toolbar: ToolbarHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflatedView = layoutInflater.inflate(R.layout.activity_multi_cat_selection, null, false)
        val includedView = b_2.findViewByIdRecursive<View>(inflatedView, R.id.include_header)
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(R.id.include_header))
        IncludedLayoutBinding.bind(includedView)
        val secondaryButton = b_2.findViewByIdRecursive(inflatedView, R.id.btn_back_level) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(R.id.btn_back_level))
        val primaryButton = b_2.findViewByIdRecursive(inflatedView, R.id.btn_submit) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(R.id.btn_submit))
        // Only checked for presence; fragments later reach this container by id.
        b_2.findViewByIdRecursive(inflatedView, R.id.admin_fragment_container) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(R.id.admin_fragment_container))
        val bottomToolbar = b_2.findViewByIdRecursive(inflatedView, R.id.ll_popup_body) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(R.id.ll_popup_body))
        val rootLayout = inflatedView as LinearLayout
        binding = RoomBinding(rootLayout, secondaryButton, primaryButton, bottomToolbar, rootLayout)
        setContentView(rootLayout)
        intent?.apply {
            // API 33 and later read the list through IntentExtras and older releases through the
            // deprecated getParcelableArrayListExtra; a missing list becomes empty.
            categoryList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                IntentExtras.getCategoryList(this) as ArrayList<DesignItem>? else getParcelableArrayListExtra<DesignItem>("category_list")) ?: emptyList()
            ThemeColors.setAll(selectedIds, getStringArrayListExtra("selected_category_id_list") ?: emptyList())
        }
        toolbar = ToolbarHelper().apply { 
            setup(this@MultiCatSelectionActivity, null, "Select Category")
        }
        binding.apply {
            contentLayout.setBackgroundColor(ThemeColors.getColor("homescreen_menu_bg_color"))
            bottomToolbar.setBackgroundColor(ThemeColors.getColor("menu_bottom_toolbar_bg_color"))
            primaryButton.apply {
                background.setTint(ThemeColors.getColor("btn_primary_color"))
                setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
            }
            // DrawableFactory is created on first use and then shared.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            secondaryButton.apply {
                // Outlined style: a border in the secondary border color over a transparent fill.
                background = DrawableFactory.instance!!.createRoundRect(this@MultiCatSelectionActivity, ThemeColors.getColor("btn_secondary_border_color"), android.graphics.Color.TRANSPARENT, 4, 2)
                setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"))
            }
        }
        // On a fresh start the top level is shown. After recreation the fragment manager restores
        // the fragments itself, so only the count is rebuilt, adding one for the top level that
        // has no back stack entry; for example, two stacked levels give 3.
        if (savedInstanceState == null) {
            showCategoryFragment("Select Category", categoryList)
        } else {
            backStackCount = supportFragmentManager.backStackEntryCount + 1
        }
        binding.apply {
            // Primary hands the chosen ids back and closes. Secondary goes back, popping one level or
            // finishing when none remain.
            primaryButton.setOnClickListener(BoundClickListener(this@MultiCatSelectionActivity, 1))
            secondaryButton.setClickListener { onBackPressedDispatcher.onBackPressed() }
        }
    }

    @SuppressLint("CommitTransaction")
    fun showCategoryFragment(title: String?, categoryList: List<DesignItem?>) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (backStackCount > 0) {
            val categoryFragment = CategoryListFragment().apply {
                arguments = Bundle().apply {
                    putString("fragment_title", title)
                    putParcelableArrayList("category_list", ArrayList(categoryList))
                }
            }
            transaction.replace(R.id.admin_fragment_container, categoryFragment, null)
            transaction.addToBackStack(null)
        } else {
            val categoryFragment = CategoryListFragment().apply {
                arguments = Bundle().apply {
                    putString("fragment_title", title)
                    putParcelableArrayList("category_list", ArrayList(categoryList))
                }
            }
            transaction.add(R.id.admin_fragment_container, categoryFragment, null)
        }

        transaction.commit()
        // Counts every committed level, including the first.
        backStackCount++
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    object IntentFactory {
        @JvmStatic @JvmOverloads
        fun createIntent(context: Context, selectedIds: ArrayList<String?>? = arrayListOf()): Intent =
            Intent(context, MultiCatSelectionActivity::class.java).also {
                it.putStringArrayListExtra("selected_category_id_list", selectedIds ?: arrayListOf())
                // The tree is rebuilt from the session each time an intent is created.
                it.putParcelableArrayListExtra("category_list", buildCategoryTree(AppSession.getInstance().designMasterCategories))
            }

        /**
         * Returns a new list of the input items whose trimmed cat_name is not exactly All, and
         * sets each kept item's children to its filtered subtree, at every depth. For example,
         * [All, Rings with children [All , Gold]] becomes [Rings with children [Gold]]. Null
         * children become an empty list, and children are assigned on the input items themselves.
         */
        fun buildCategoryTree(list: List<DesignItem>): ArrayList<DesignItem> {
            val topLevelCategories = ArrayList(list.filter { it.cat_name.trim() != "All" })
            topLevelCategories.onEach {
                it.children = ThemeColors.toArrayList(buildCategoryTree(it.children ?: ArrayList()))
            }
            return ThemeColors.toArrayList(topLevelCategories)
        }
    }

}
