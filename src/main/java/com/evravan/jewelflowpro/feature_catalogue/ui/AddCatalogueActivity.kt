/*
 * Runs a full-screen form that creates or edits a catalogue or quick link, with its behaviour set
 * by a CatalogueMode read from the launching Intent. onCreate finds every layout view into a
 * CatalogueBinding, themes those views, then builds either the quick-link tab row or the
 * access-level picker, depending on isQuickLinkMode. It then attaches the switch and click
 * listeners. Form state lives in the string @JvmField fields, which those listeners and submit
 * read and write. submit turns that state into a request map and runs AddCatalogueCoroutine
 * through a LiveData. In edit modes, existing data is loaded the same way before the user edits.
 */
package com.evravan.jewelflowpro.feature_catalogue.ui

import app.base.DialogSizedActivity
import app.catalogue3.AddCatalogueCoroutine
import app.catalogue3.AddCatalogueErrorHandler
import app.catalogue3.AddCatalogueEventHandler
import app.catalogue3.CatalogueDialogListener
import app.catalogue3.CatalogueSwitchListener
import app.catalogue3.CatalogueViewModel
import app.catalogue3.GetCatalogueDataCoroutine
import app.catalogue3.HomeScreenSwitchListener
import app.catalogue3.SecuredSwitchListener
import app.catalogue3.AddCatalogueNavigationAction as TabClickAction
import app.dispatch.ClickActionListener
import app.util3.AppSession
import app.util3.ViewUtils as DeviceInfo
import app.util3.DrawableFactory
import app.util3.SessionManager
import ui.binding.CatalogueBinding
import app.dispatch2.ViewClickHandler
import app.catalogue.mode.CatalogueMode
import app.listeners.CheckedListener
import app.listeners.MultiActionClickListener
import params.ParamsBuilder
import app.presenter.ButtonSelector
import sheet.MatrixSortSheet
import theme.ThemeColors
import app.util3.ViewUtils
import app.ui.dialogs.AlertDialogBuilder
import app.ui.dialogs.ToolbarHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.lifecycle.liveData
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.JfEditText
import kotlinx.coroutines.Dispatchers

/**
 * Every field below is public so the external listener classes, which receive this activity, can
 * read and change the form state directly.
 */
class AddCatalogueActivity : DialogSizedActivity() {
    /**
     * Assigned in onCreate right after the views are found. Any earlier access throws
     * UninitializedPropertyAccessException, including through tabViews.
     */
    lateinit var binding: CatalogueBinding
    /**
     * Stays null in the two via-cart modes, because onCreate only builds it in the other branch.
     */
    @JvmField var catalogueTypePicker: ButtonSelector? = null
    /**
     * Built only outside quick-link modes, so it stays null whenever isQuickLinkMode() is true.
     */
    @JvmField var sendWhomPicker: ButtonSelector? = null
    /**
     * Replaced in onCreate by the Intent extra; this default only describes the state before that.
     */
    @JvmField var mode: CatalogueMode = CatalogueMode.ADD_CATALOGUE
    @JvmField var catalogueId: String = ""
    /**
     * Parsed with toInt() in onCreate, so it must hold a decimal integer or onCreate throws
     * NumberFormatException.
     */
    @JvmField var userCount: String = "0"
    /**
     * onCreate sets this to "1" or "2" from the session's master short codes. submit sends it as
     * catalogue_type except in via-cart modes.
     */
    @JvmField var catalogueType: String = "1"
    /**
     * This and the three flags below are sent unchanged by submit as their request parameters; all
     * start as "0" or empty.
     */
    @JvmField var expiryDate = ""
    @JvmField var showInApp = "0"
    @JvmField var showOnHomeScreen = "0"
    @JvmField var showInOffline = "0"
    @JvmField var allUserLabel = "All User"
    /**
     * onCreate sets "1" when the all-users option is offered and "6" otherwise. submit adds
     * userlist only when this is "3" or "4".
     */
    @JvmField var sendWhom: String = "1"
    /**
     * Written by applyAccessOption, and sent by submit only when the my_cat_v2 setting is "1".
     */
    @JvmField var isSecured: String = "0"
    @JvmField var allowNewRegistration: String = "0"

    /**
     * Holds the last index passed to selectTab, as a string.
     */
    @JvmField var selectedTab: String = "0"
    /**
     * HTML fragment appended to a label and rendered through Html.fromHtml, so the label shows a
     * red asterisk after its text.
     */
    val requiredMarker: String = "<font color='#EE0000'>  *</font>"

    // Quick-link tabs: each tab's container with its label
    val tabViews by lazy {
        // List order fixes the tab indices: 0, 1 and 2 here are the indices that selectTab and
        // TabClickAction use.
        listOf(
            Pair(binding.layoutTabOne, binding.tvTabOne),
            Pair(binding.layoutTabTwo, binding.tvTabTwo),
            Pair(binding.layoutTabThree, binding.tvTabThree)
        )
    }
    /**
     * The viewModels() delegate scopes the ViewModel to this activity. The same instance is passed
     * to both coroutines.
     */
    val viewModel: CatalogueViewModel by viewModels()

    /**
     * Highlights one tab and resets the rest. For example, selectTab(1) stores "1", gives tab two
     * the selected drawable tinted in the primary colour with matching text, and clears the other
     * two. An index outside 0..2 is still stored but leaves every tab cleared.
     */
    fun selectTab(index: Int) {
        selectedTab = index.toString()
        tabViews.forEachIndexed { i, pair ->
            if (i == index) {
                pair.first.setBackgroundResource(R.drawable.bottom_bar_selected_item_background)
                // The tint must follow setBackgroundResource, because that call installs a new
                // background drawable that would not carry an earlier tint.
                pair.first.background.setTint(ThemeColors.getColor("btn_primary_color"))
                pair.second.setTextColor(ThemeColors.getColor("btn_primary_color"))
            } else {
                // Resource 0 removes the background entirely, not just its tint.
                pair.first.setBackgroundResource(0)
                pair.second.setTextColor(
                    ThemeColors.getColor("btn_secondary_foreground_color")
                )
            }
        }
    }

    /**
     * Guards a change that would discard the current choice. With pendingValue empty, action runs
     * at once. Otherwise a yes/no dialog appears, and action runs only on yes. No leaves
     * everything as it was.
     */
    fun confirmSwitch(action: () -> Unit) {
        if (pendingValue.isNotEmpty()) {
            AlertDialogBuilder.create(this).apply {
                setTitle("", false)
                setMessage(
                    "Are you sure you want to switch? This will clear your current selection.",
                    true
                )
                setPositiveButton(getString(R.string.yes), true)
                setNegativeButton(getString(R.string.no), true)
                showCloseButton = false
                setColors(
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color")
                )
                iconType = 4
                buttonListener = object : AlertDialogBuilder.ButtonListener {
                    override fun onPositive() = action()
                    override fun onNegative() {}
                }
                show()
            }
        } else action()
    }

    /**
     * The order here matters: views are bound, the mode is read from the Intent, the title and
     * colours are applied, the mode-specific section is built, listeners are attached, and edit
     * modes then start loading existing data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views; a missing one fails with its resource name
        val view = layoutInflater.inflate(R.layout.activity_add_catalogue, null, false)
        // Returning Nothing lets each elvis branch below type-check as the expected view type
        // while throwing instead.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val btnSubmit = b_2.findViewByIdRecursive(view, R.id.btn_primary_action) as Button? ?: missingView(R.id.btn_primary_action)
        val cardAccessOptions = b_2.findViewByIdRecursive(view, R.id.add_cat_card_access_options) as CardView? ?: missingView(R.id.add_cat_card_access_options)
        val cardAccessSettings = b_2.findViewByIdRecursive(view, R.id.add_cat_card_access_settings) as CardView? ?: missingView(R.id.add_cat_card_access_settings)
        val cardAccessUsers = b_2.findViewByIdRecursive(view, R.id.add_cat_card_access_users) as CardView? ?: missingView(R.id.add_cat_card_access_users)
        val etCatalogueName = b_2.findViewByIdRecursive(view, R.id.add_cat_et_catalogue_name) as JfEditText? ?: missingView(R.id.add_cat_et_catalogue_name)
        val etMobileNo = b_2.findViewByIdRecursive(view, R.id.et_mobile) as JfEditText? ?: missingView(R.id.et_mobile)
        // The three results are discarded; these lookups only make onCreate fail when an icon is
        // absent from the layout.
        b_2.findViewByIdRecursive(view, R.id.add_cat_icon_one) as ImageView? ?: missingView(R.id.add_cat_icon_one)
        b_2.findViewByIdRecursive(view, R.id.add_cat_icon_two) as ImageView? ?: missingView(R.id.add_cat_icon_two)
        b_2.findViewByIdRecursive(view, R.id.add_cat_icon_three) as ImageView? ?: missingView(R.id.add_cat_icon_three)
        val tvLink = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_link) as TextView? ?: missingView(R.id.add_cat_tv_link)
        val layoutTabs = b_2.findViewByIdRecursive(view, R.id.add_cat_layout_tabs) as LinearLayout? ?: missingView(R.id.add_cat_layout_tabs)
        val layoutBottomBar = b_2.findViewByIdRecursive(view, R.id.ll_bottom_toolbar) as LinearLayout? ?: missingView(R.id.ll_bottom_toolbar)
        val layoutTabOne = b_2.findViewByIdRecursive(view, R.id.add_cat_layout_tab_one) as LinearLayout? ?: missingView(R.id.add_cat_layout_tab_one)
        val layoutTabTwo = b_2.findViewByIdRecursive(view, R.id.add_cat_layout_tab_two) as LinearLayout? ?: missingView(R.id.add_cat_layout_tab_two)
        val layoutTabThree = b_2.findViewByIdRecursive(view, R.id.add_cat_layout_tab_three) as LinearLayout? ?: missingView(R.id.add_cat_layout_tab_three)
        val layoutCatalogueType = b_2.findViewByIdRecursive(view, R.id.add_cat_layout_catalogue_type) as LinearLayout? ?: missingView(R.id.add_cat_layout_catalogue_type)
        val layoutSendWhom = b_2.findViewByIdRecursive(view, R.id.add_cat_layout_send_whom) as LinearLayout? ?: missingView(R.id.add_cat_layout_send_whom)
        val rootLayout = view as LinearLayout
        val switchAllowNewRegistration = b_2.findViewByIdRecursive(view, R.id.add_cat_switch_allow_registration) as SwitchMaterial? ?: missingView(R.id.add_cat_switch_allow_registration)
        val switchOffline = b_2.findViewByIdRecursive(view, R.id.add_cat_switch_offline) as SwitchMaterial? ?: missingView(R.id.add_cat_switch_offline)
        val switchSecured = b_2.findViewByIdRecursive(view, R.id.add_cat_switch_secured) as SwitchMaterial? ?: missingView(R.id.add_cat_switch_secured)
        val switchShowInApp = b_2.findViewByIdRecursive(view, R.id.add_cat_switch_show_in_app) as SwitchMaterial? ?: missingView(R.id.add_cat_switch_show_in_app)
        val switchShowOnHome = b_2.findViewByIdRecursive(view, R.id.add_cat_switch_show_on_home) as SwitchMaterial? ?: missingView(R.id.add_cat_switch_show_on_home)
        val tvQuickLinkInfo = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_quick_link_info) as TextView? ?: missingView(R.id.add_cat_tv_quick_link_info)
        val tvExpiryDate = b_2.findViewByIdRecursive(view, R.id.tv_update_subtitle) as TextView? ?: missingView(R.id.tv_update_subtitle)
        val tvExpiryDateValue = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_expiry_value) as TextView? ?: missingView(R.id.add_cat_tv_expiry_value)
        val tvNameLabel = b_2.findViewByIdRecursive(view, R.id.access_name_text) as TextView? ?: missingView(R.id.access_name_text)
        val tvMobileLabel = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_mobile_label) as TextView? ?: missingView(R.id.add_cat_tv_mobile_label)
        val tvTabsLabel = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_tabs_label) as TextView? ?: missingView(R.id.add_cat_tv_tabs_label)
        val tvCatalogueTypeLabel = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_type_label) as TextView? ?: missingView(R.id.add_cat_tv_type_label)
        val tvHighlight = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_highlight) as TextView? ?: missingView(R.id.add_cat_tv_highlight)
        val tvSendWhomLabel = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_send_whom_label) as TextView? ?: missingView(R.id.add_cat_tv_send_whom_label)
        val tvTabOne = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_tab_one) as TextView? ?: missingView(R.id.add_cat_tv_tab_one)
        val tvTabTwo = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_tab_two) as TextView? ?: missingView(R.id.add_cat_tv_tab_two)
        val tvTabThree = b_2.findViewByIdRecursive(view, R.id.add_cat_tv_tab_three) as TextView? ?: missingView(R.id.add_cat_tv_tab_three)
        // The arguments are positional and must follow CatalogueBinding's parameter order.
        // rootLayout fills both the first and the sixteenth slot.
        binding = CatalogueBinding(
            rootLayout, btnSubmit, cardAccessOptions, cardAccessSettings, cardAccessUsers,
            etCatalogueName, etMobileNo, tvLink, layoutTabs, layoutBottomBar, layoutTabOne,
            layoutTabTwo, layoutTabThree, layoutCatalogueType, layoutSendWhom, rootLayout,
            switchAllowNewRegistration, switchOffline, switchSecured, switchShowInApp,
            switchShowOnHome, tvQuickLinkInfo, tvExpiryDate, tvExpiryDateValue, tvNameLabel,
            tvMobileLabel, tvTabsLabel, tvCatalogueTypeLabel, tvHighlight, tvSendWhomLabel,
            tvTabOne, tvTabTwo, tvTabThree
        )
        setContentView(rootLayout)
        // A missing mode extra falls back to ADD_CATALOGUE. An extra that names no CatalogueMode
        // constant makes valueOf throw IllegalArgumentException. A missing id becomes "".
        intent?.let {
            mode = CatalogueMode.valueOf(
                it.getStringExtra(
                    Launcher.EXTRA_MODE
                ) ?: "ADD_CATALOGUE"
            )
            catalogueId = it.getStringExtra(
                Launcher.EXTRA_CATALOGUE_ID
            ) ?: ""
        }
        // Each later check overrides the earlier ones. EDIT_QUICK_LINK gives "Edit Quick Link".
        // The two add-quick-link modes give "Create Quick Link". EDIT_CATALOGUE gives "Edit " plus
        // the catalogue label. ADD_CATALOGUE_VIA_CART gives "Create " plus that label. Any other
        // mode gives "Add".
        val title = run {
            val empty =
                if (mode == CatalogueMode.ADD_CATALOGUE_VIA_CART) "Create ${
                    AppSession.getInstance().settings.get("my_catalogue_label_singular")
                }" else "Add"
            val addAction =
                if (mode == CatalogueMode.EDIT_CATALOGUE) "Edit ${
                    AppSession.getInstance().settings.get("my_catalogue_label_singular")
                }" else empty
            val addQuickLink =
                if (mode == CatalogueMode.ADD_QUICK_LINK || mode == CatalogueMode.ADD_QUICK_LINK_VIA_CART) "Create Quick Link" else addAction
            if (mode == CatalogueMode.EDIT_QUICK_LINK) "Edit Quick Link" else addQuickLink
        }
        ToolbarHelper().setup(this, null, title)
        binding.rootLayout.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"))
        binding.layoutBottomBar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"))
        binding.btnSubmit.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        binding.btnSubmit.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.tvTabsLabel.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.tvQuickLinkInfo.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.tvHighlight.background.setTint(ThemeColors.getColor("btn_primary_color"))
        binding.tvHighlight.setTextColor(
            ThemeColors.getColor("btn_primary_foreground_color")
        )
        binding.tvExpiryDate.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.tvExpiryDate.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"))
        binding.tvSendWhomLabel.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.tvExpiryDateValue.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.tvExpiryDateValue.setHintTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        // Creates the shared DrawableFactory instance when none exists yet, before the badge
        // drawable below is built.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = DrawableFactory()
        }
        // This layered background replaces the plain colour set on the same view a few lines
        // above, so only the badge drawable is shown.
        binding.tvExpiryDate.background = DrawableFactory.createIconBadgeLayer(
            this, ThemeColors.getColor("login_register_bg_color"),
            ThemeColors.getColor("mycatalogue_cell_title_fg_color"),
            ThemeColors.getColor("mycatalogue_cell_title_fg_color"),
        )
        binding.tvLink.setTextColor(ThemeColors.getColor("btn_primary_color"))
        binding.tvCatalogueTypeLabel.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.tvNameLabel.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etCatalogueName.setJfEditTextLabelColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        // Both input fields get every colour slot set to one theme colour, so label, text, hint
        // and underline all match.
        binding.etCatalogueName.edittext
            .setPrimaryColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etCatalogueName.edittext.setBaseColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etCatalogueName.edittext
            .setUnderlineColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etCatalogueName.edittext.setMetHintTextColor(
            ThemeColors.getColor("mycatalogue_cell_title_fg_color")
        )
        binding.etCatalogueName.edittext.setMetTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.tvMobileLabel.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etMobileNo.setJfMobileCountryColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etMobileNo.setJfEditTextLabelColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etMobileNo.edittext
            .setPrimaryColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etMobileNo.edittext.setBaseColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etMobileNo.edittext
            .setUnderlineColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.etMobileNo.edittext.setMetHintTextColor(
            ThemeColors.getColor("mycatalogue_cell_title_fg_color")
        )
        binding.etMobileNo.edittext.setMetTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))
        binding.cardAccessSettings.setCardBackgroundColor(ThemeColors.getColor("access_level_tab_bg_color"))
        binding.cardAccessOptions.setCardBackgroundColor(ThemeColors.getColor("access_level_tab_bg_color"))
        binding.cardAccessUsers.setCardBackgroundColor(ThemeColors.getColor("access_level_tab_bg_color"))

        ViewUtils.applyStyle(binding.switchShowInApp)
        ViewUtils.applyStyle(binding.switchOffline)
        ViewUtils.applyStyle(binding.switchShowOnHome)
        ViewUtils.applyStyle(binding.switchSecured)
        ViewUtils.applyStyle(binding.switchAllowNewRegistration)

        binding.tvNameLabel.setText(Html.fromHtml("Name $requiredMarker"))
        // Via-cart modes hide the type selection. catalogueType keeps its current value there, and
        // submit omits it in those modes.
        if (mode == CatalogueMode.ADD_CATALOGUE_VIA_CART || mode == CatalogueMode.ADD_QUICK_LINK_VIA_CART) {
            ViewUtils.hide(binding.tvCatalogueTypeLabel)
            ViewUtils.hide(binding.layoutCatalogueType)
        } else {
            // The choices depend on the session's masters. With only the design master, the list
            // has the design view and the type is "1". With only the inventory master, the list
            // has the stock view and the type is "2". With both masters, both entries appear and
            // the type is "1". With neither, the list is empty and the type is "2".
            val list = arrayListOf<String>()
            if (AppSession.getInstance().masterShortCodes.contains("design_master_online")) {
                list.add(getString(R.string.design_view))
                catalogueType = "1" // named catalogue_type for API parameter
            } else catalogueType = "2"
            if (AppSession.getInstance().masterShortCodes.contains("inventory_master_online")) {
                list.add(getString(R.string.stock_view))
            }

            catalogueTypePicker = ButtonSelector.create(this).apply {
                height = 50
                layoutType = 36665
                gridMode = 36662
                setItems(list)
                itemSpacing = 12
                singleSelectMode = false
                selectedIndex = 0
                flexWrapAllowed = false
                // Selections made in the picker are handed to CatalogueDialogListener, which
                // receives this activity.
                itemSelectListener = CatalogueDialogListener(
                    this@AddCatalogueActivity
                )
            }
            binding.layoutCatalogueType.addView(catalogueTypePicker!!.buildRecyclerView())

            // With the default userCount of "0" the picker stays unlocked. Any positive count
            // locks it.
            if (userCount.toInt() > 0) catalogueTypePicker!!.locked = true
        }
        // Quick links show the tab row and start on the first tab; catalogues show the
        // access-level picker instead.
        if (isQuickLinkMode()) {
            selectTab(0)
            // Creates the shared DeviceInfo instance when missing, before isTabletCheck runs.
            if (DeviceInfo.instance == null) {
                DeviceInfo.instance = DeviceInfo()
            }
            // The row's weightSum is 6f on tablets and 3f otherwise.
            binding.layoutTabs.weightSum = if (DeviceInfo.isTabletCheck(this)) {
                6f
            } else {
                3f
            }
            ViewUtils.setSameWidth(listOf(binding.tvQuickLinkInfo, binding.layoutTabs, binding.tvTabsLabel))
            ViewUtils.setSameHeight(
                listOf(
                    binding.tvMobileLabel,
                    binding.etMobileNo,
                    binding.switchShowInApp,
                    binding.switchShowOnHome,
                    binding.switchOffline,
                    binding.tvSendWhomLabel,
                    binding.layoutSendWhom,
                    binding.switchSecured,
                    binding.switchAllowNewRegistration
                )
            )
            // Each tab's click listener captures its own index i, so tapping tab two always runs
            // TabClickAction with index 1.
            tabViews.forEachIndexed { i, pair ->
                ViewUtils.setClickListener(pair.first) { TabClickAction(i, binding, this).invoke() }
            }
        } else {
            // A missing userType becomes "", which ifEmpty turns into "16". Only userType "14"
            // (any case), or the all-user setting set to "Yes" (any case), adds the all-users
            // choice. That path defaults to it with sendWhom "1". Every other user defaults to
            // show-me with sendWhom "6".
            val userType =
                AppSession.getInstance().sessionData.get("userType") ?: ""
            val accessList = arrayListOf<String>()
            // Choices appear in this order: show-me, then all-users when allowed, then
            // specific-user.
            accessList.add(getString(R.string.show_me))
            val defaultAccessLevel: String
            if (userType.ifEmpty { "16" }.equals("14", ignoreCase = true) ||
                AppSession.getInstance().settings.get(
                    "allow_mycatalogue_all_user_option_to_non_super_admin"
                ).equals("Yes", ignoreCase = true)
            ) {
                accessList.add(getString(R.string.all_users))
                defaultAccessLevel = getString(R.string.all_users)
                sendWhom = "1"
            } else {
                defaultAccessLevel = getString(R.string.show_me)
                sendWhom = "6"
            }
            accessList.add(getString(R.string.specific_user))
            // Runs before the switch listeners are attached further down, so the isChecked changes
            // it makes cannot trigger them here. It also runs before the setChecked calls below,
            // because the second one reads the allowNewRegistration value it writes.
            applyAccessOption(defaultAccessLevel)
            sendWhomPicker = ButtonSelector.create(this).apply {
                height = 50
                layoutType = 36665
                gridMode = 36662
                setItems(accessList)
                itemSpacing = 12
                singleSelectMode = true
                selectedValue = defaultAccessLevel
                flexWrapAllowed = false
                // Selections go to MatrixSortSheet, which receives both this activity and the
                // binding.
                itemSelectListener = MatrixSortSheet(
                    this@AddCatalogueActivity, binding
                )
            }
            binding.layoutSendWhom.addView(sendWhomPicker!!.buildRecyclerView())
            // Both switches start checked only when my_cat_v2 is "1", and new registration only
            // while applyAccessOption left it on.
            ViewUtils.setChecked(
                binding.switchSecured,
                AppSession.getInstance().settings
                    .get("my_cat_v2") == "1"
            )
            ViewUtils.setChecked(
                binding.switchAllowNewRegistration,
                AppSession.getInstance().settings
                    .get("my_cat_v2") == "1" && allowNewRegistration == "1"
            )
        }

        // One listener class serves two switches, which it tells apart by the second constructor
        // argument.
        binding.switchShowInApp.setOnCheckedChangeListener(CatalogueSwitchListener(this, 0))

        binding.switchOffline.setOnCheckedChangeListener(
            CheckedListener(this, 2)
        )

        binding.switchShowOnHome.setOnCheckedChangeListener(
            HomeScreenSwitchListener(this)
        )
        binding.switchSecured.setOnCheckedChangeListener(
            SecuredSwitchListener(this)
        )
        binding.switchAllowNewRegistration.setOnCheckedChangeListener(CatalogueSwitchListener(this, 1))
        binding.tvExpiryDate.setOnClickListener(ViewClickHandler(this, 12))
        binding.tvLink.setOnClickListener(
            ClickActionListener(this, 10)
        )
        // The submit button hands off to MultiActionClickListener together with the binding.
        binding.btnSubmit.setOnClickListener(
            MultiActionClickListener(7, binding, this)
        )

        // Only edit modes fetch existing data. The loading indicator goes up first, and the fetch
        // runs on Dispatchers.IO. Values emitted by the liveData builder reach
        // AddCatalogueEventHandler on the main thread, and only while this activity's lifecycle is
        // active.
        if (mode == CatalogueMode.EDIT_CATALOGUE || mode == CatalogueMode.EDIT_QUICK_LINK) {
            ViewUtils.setLoading(this, true)
            liveData(
                Dispatchers.IO,
                block = GetCatalogueDataCoroutine(
                    viewModel, catalogueId, mode == CatalogueMode.EDIT_QUICK_LINK
                )
            ).observe(
                this,
                FunctionObserver(AddCatalogueEventHandler(this, 0))
            )
        }
    }

    /**
     * The screen reacts only when the session's addCatalogueMode flag is set. In that case
     * via-cart modes stay open and all other modes close. When the flag is unset, nothing happens.
     */
    override fun onResume() {
        super.onResume()
        if (AppSession.getInstance().addCatalogueMode && (mode == CatalogueMode.ADD_CATALOGUE_VIA_CART || mode == CatalogueMode.ADD_QUICK_LINK_VIA_CART)) return
        if (AppSession.getInstance().addCatalogueMode) finish()
    }

    /**
     * A non-empty value makes confirmSwitch ask before running its action.
     */
    @JvmField var pendingValue: String = ""
    @JvmField var selectedSummary: String = ""

    /**
     * Does nothing unless my_cat_v2 equals "1" (any case). It then matches the exact strings "All
     * User", "Show To Me" and "Selective Users", and any other value leaves switches and fields
     * untouched. Every matching branch checks the secured switch and sets isSecured to "1".
     * Disabled switches are dimmed to alpha 0.6. For example, "Show To Me" disables both switches
     * and sets allowNewRegistration to "0". After onCreate has attached the listeners, a changed
     * isChecked here also fires them.
     */
    fun applyAccessOption(selectedValue: String) {
        if (AppSession.getInstance().settings.get("my_cat_v2").equals("1", ignoreCase = true)) {
            val allowNewRegistrationLayout = binding.switchAllowNewRegistration
            val allowWhoCanAddLayout = binding.switchSecured

            when (selectedValue) {
                "All User" -> {
                    allowWhoCanAddLayout.isEnabled = true
                    allowWhoCanAddLayout.alpha = 1.0f
                    allowWhoCanAddLayout.isChecked = true
                    isSecured = "1"

                    allowNewRegistrationLayout.isEnabled = false
                    allowNewRegistrationLayout.alpha = 0.6f
                    allowNewRegistrationLayout.isChecked = true
                    allowNewRegistration = "1"
                }
                "Show To Me" -> {
                    allowWhoCanAddLayout.isEnabled = false
                    allowWhoCanAddLayout.alpha = 0.6f
                    allowWhoCanAddLayout.isChecked = true
                    isSecured = "1"

                    allowNewRegistrationLayout.isEnabled = false
                    allowNewRegistrationLayout.alpha = 0.6f
                    allowNewRegistrationLayout.isChecked = false
                    allowNewRegistration = "0"
                }
                "Selective Users" -> {
                    allowWhoCanAddLayout.isEnabled = false
                    allowWhoCanAddLayout.alpha = 0.6f
                    allowWhoCanAddLayout.isChecked = true
                    isSecured = "1"

                    allowNewRegistrationLayout.isEnabled = true
                    allowNewRegistrationLayout.alpha = 1.0f
                    allowNewRegistrationLayout.isChecked = true
                    allowNewRegistration = "1"
                }
            }
        }
    }

    /**
     * True for the three quick-link modes; both catalogue add modes and EDIT_CATALOGUE return
     * false.
     */
    fun isQuickLinkMode() =
        mode == CatalogueMode.ADD_QUICK_LINK || mode == CatalogueMode.ADD_QUICK_LINK_VIA_CART || mode == CatalogueMode.EDIT_QUICK_LINK

    companion object {
        const val DEFAULT_TAB = 0

        /**
         * Always passes an empty catalogue id; a caller that needs to pass an id uses
         * Launcher.launch directly.
         */
        @JvmStatic
        fun start(
            context: Context,
            mode: CatalogueMode
        ) = Launcher.launch(context, mode, "")
    }

    /** Hands each value of a LiveData to one of the Java Function1 callbacks. */
    class FunctionObserver(private val function: Function1<Any?, Any?>) : androidx.lifecycle.Observer<Any?> {
        /**
         * Forwards each value to the wrapped callback and ignores its return value.
         */
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads, or the activity falls back to
     * ADD_CATALOGUE with an empty id.
     */
    object Launcher {
        const val EXTRA_MODE = "mode"
        const val EXTRA_CATALOGUE_ID = "catalogue_id"

        @JvmStatic
        fun launch(
            context: Context,
            mode: CatalogueMode,
            catalogueId: String
        ) {
            val intent = Intent(
                context,
                AddCatalogueActivity::class.java
            )
            // The constant's name is stored so that CatalogueMode.valueOf in onCreate can rebuild
            // the same mode.
            intent.putExtra(EXTRA_MODE, mode.name)
            intent.putExtra(EXTRA_CATALOGUE_ID, catalogueId)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the request from the form fields and the two inputs. EDIT_CATALOGUE sends mode
     * "update" and ADD_CATALOGUE_VIA_CART sends "add_from_cart"; any other mode sends "add".
     * selectedUserIds is used only for the specific-user values of sendWhom.
     */
    fun submit(selectedUserIds: String) {
        ViewUtils.setLoading(this, true)
        val params = HashMap<String, String>().apply {
            put("mode", when (mode) {
                CatalogueMode.EDIT_CATALOGUE -> "update"
                CatalogueMode.ADD_CATALOGUE_VIA_CART -> "add_from_cart"
                else -> "add"
            })
            // Both edit modes include catalogue_id; the add modes never send it.
            if (mode == CatalogueMode.EDIT_CATALOGUE || mode == CatalogueMode.EDIT_QUICK_LINK) put("catalogue_id", catalogueId)
            put("catalogue_name", binding.etCatalogueName.edittext.text.toString())
            if (mode != CatalogueMode.ADD_CATALOGUE_VIA_CART && mode != CatalogueMode.ADD_QUICK_LINK_VIA_CART) put("catalogue_type", catalogueType)
            put("expiry_date", expiryDate)
            put("mobile_country_code", binding.etMobileNo.selectedCountryCode)
            put("mobile_no", binding.etMobileNo.edittext.text.toString())
            put("show_catalogue_in_app", showInApp)
            put("show_on_home_screen", showOnHomeScreen)
            put("show_in_offline", showInOffline)
            put("send_whom", sendWhom)
            // Only when sendWhom is "3" or "4" does the list of user ids go into the request; for
            // any other value the argument is dropped.
            if (sendWhom == "3" || sendWhom == "4") put("userlist", selectedUserIds)
            // Both access flags are sent only under my_cat_v2 "1", the same setting that makes
            // applyAccessOption update them.
            if (AppSession.getInstance().settings
                    .get("my_cat_v2").equals("1", ignoreCase = true)
            ) {
                put(
                    "is_secured",
                    isSecured
                )
                put(
                    "allow_new_registration",
                    allowNewRegistration
                )
            }
        }
        // The params map goes to addUserIdentity before the request is built, so whatever it puts
        // there travels with the request.
        ParamsBuilder.addUserIdentity(
            SessionManager.instance,
            "user_id",
            params,
            "user_id",
            "company_code"
        )
        // The request runs on Dispatchers.IO, with the loading indicator raised at the start of
        // submit. AddCatalogueErrorHandler receives each emitted value on the main thread while
        // this activity is active.
        liveData(
            Dispatchers.IO,
            block = AddCatalogueCoroutine(viewModel, params)
        ).observe(
            this,
            FunctionObserver(AddCatalogueErrorHandler(this, 0))
        )
    }
}
