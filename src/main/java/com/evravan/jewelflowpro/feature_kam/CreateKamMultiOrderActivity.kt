/*
 * Builds a server-defined order form for adding several items to one order. It lets the user pick
 * retailer, distributor, client company and behalf user from searchable spinners, and keeps a
 * running weight total of the items in selectedItems. onCreate inflates the layout, builds the
 * binding by hand, styles the buttons and list, then posts a request for the default field list
 * whose response goes to FieldsResponseListener; populateFieldViews renders rows and
 * secondaryFieldList into their two containers. renderFields turns each FormField into views by
 * its controlType and records them in per-type maps keyed by short name, which is how conditional
 * fields find the field they depend on. Partner and client lists load asynchronously into
 * AppSession lists, and their callbacks swap fresh adapters into the nullable spinner fields.
 */
package com.evravan.jewelflowpro.feature_kam

import app.actions2.ActionDispatcher
import api.ApiConfig
import app.base.BaseActivity
import app.catalogue.ActionClickListener
import app.catalogue.BoundClickListener
import app.dispatch2.ViewClickHandler
import app.config2.ThemeConfig
import databinding.CreateKamMultiOrderBinding
import app.ui.dialogs.AlertDialogBuilder
import app.ui.dialogs.ToastHelper
import app.ui.dialogs.ToolbarHelper
import app.dispatch.ClickActionListener
import app.dispatch.MultiCaseSupplier
import app.dispatch.SupplierAction
import app.handlers.AddOrderClickListener
import app.handlers.BehalfUsersResponseListener
import app.handlers.ColoredArrayAdapter
import app.handlers.FieldsResponseListener
import app.handlers.MultiOrderCompanyPersonSelectListener
import app.handlers.MultiOrderDistributorSelectListener
import app.handlers.MultiOrderFieldVisibilityListener
import app.handlers.MultiOrderItemHandler
import app.handlers.MultiOrderRetailerSelectListener
import app.handlers.SpinnerTouchListener
import network.ApiClient
import kam.KamOrderItem
import listeners.SelectionClickListener
import app.recycler.KamOrderAdapter
import app.order.listeners.CallbackDispatcher
import app.presenter.ButtonSelector
import app.view.ViewStateHandler
import prefs.PreferenceStore
import theme.ThemeColors
import app.util3.AppSession
import app.util3.AppUtils
import app.util3.DrawableFactory
import app.util3.SessionManager
import app.util3.ViewUtils
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ClientItem
import com.evravan.jewelflowpro.common.models.BehalfUser
import com.evravan.jewelflowpro.common.models.Credential
import com.evravan.jewelflowpro.common.models.EditTextPair
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.common.models.SpinnerSelection
import com.evravan.jewelflowpro.common.models.RetailerInfo
import com.evravan.jewelflowpro.common.models.SpinnerPair
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.internal.b_2
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

class CreateKamMultiOrderActivity : BaseActivity() {

    /**
     * Assigned only in onCreate. renderFields reads binding.sampleText for its typeface, so no
     * field may be rendered before onCreate has built the binding.
     */
    lateinit var binding: CreateKamMultiOrderBinding
    /**
     * Resolved on first use through getApiConfig(), which casts the value to ApiConfig; every
     * request URL in this class starts from its baseUrl.
     */
    val apiConfigLazy = lazy(SupplierAction(this, 7))
    /**
     * Read only by launchOrderActivity, which opens the order screen only when this store reports
     * at least one item.
     */
    val cartLazy = lazy(MultiCaseSupplier(this, 5)) as Lazy<PreferenceStore>
    /**
     * Primary field definitions, rendered into fieldsContainer by populateFieldViews. renderFields
     * may set visible to false and required to "0" on entries whose condition fails, so rendering
     * mutates these objects. getDistributorLabel searches this list before secondaryFieldList.
     */
    @JvmField val rows = ArrayList<FormField>()
    /**
     * Second set of field definitions, rendered into secondaryContainer after rows. Because the
     * lookup maps are shared, a field here can depend on a button group or spinner created for
     * rows.
     */
    @JvmField val secondaryFieldList = ArrayList<FormField>()
    /**
     * Items already added to the multi-order. The same list instance is handed to KamOrderAdapter,
     * so any change to it must be followed by updateWeightTotal (or another notify call) for the
     * list, the total and the add buttons to catch up.
     */
    @JvmField val selectedItems = ArrayList<KamOrderItem>()
    /**
     * Floating-label text size passed to every MaterialEditText. onCreate lowers it to 29 on
     * tablets, which must happen before renderFields runs because the value is read when each
     * field is built.
     */
    var floatingLabelSize = 37
    /**
     * Sizes used while building views: textSize and labelTextSize are passed as plain text sizes,
     * while paddingDp is converted with dimenToPixels before use as a margin or padding.
     */
    val textSize = 16
    val labelTextSize = 14
    val paddingDp = 6
    /**
     * Appended to a field's name and passed through Html.fromHtml by addFieldLabel, so the caption
     * ends with a red asterisk for required or conditional fields.
     */
    val requiredMarker = "<font color='#EE0000'>  *</font>"
    /**
     * Single-line inputs from Textfield controls, keyed by shortName. As with the other maps, a
     * second field with the same shortName replaces the earlier entry.
     */
    @JvmField val textFields = HashMap<String, MaterialEditText>()
    /**
     * quantity_with_unit controls, each pairing its number input with its unit spinner and option
     * list.
     */
    @JvmField val quantityFields = HashMap<String, SpinnerSelection>()
    /**
     * RangeTextfield controls, holding the start and end inputs in that order.
     */
    @JvmField val rangeFields = HashMap<String, EditTextPair>()
    @JvmField val extraFields = HashMap<String, SpinnerPair>()
    /**
     * date_picker text views; tapping one is handled by SelectionClickListener.
     */
    @JvmField val dateFields = HashMap<String, TextView>()
    /**
     * Retailer and distributor searchable spinners plus plain Spinner dropdowns. Plain dropdowns
     * with a conditionShortcode look up their parent here while rendering, so a parent must be
     * rendered earlier to be found.
     */
    val dropdownSpinners = HashMap<String, Spinner>()
    /**
     * Client-company and behalf-user spinners. The client-company entry is stored under the
     * field's fieldKey, while the behalf-user entry uses shortName.
     */
    val behalfSpinners = HashMap<String, Spinner>()
    /**
     * Button-style dropdowns and multiselect groups. Textfield and button-dropdown fields with a
     * condition look up their parent selector here and compare its selected value.
     */
    @JvmField val buttonGroups = HashMap<String, ButtonSelector>()
    /**
     * Every caption created by addFieldLabel, keyed by shortName, including those for fields later
     * hidden by a condition.
     */
    val captionViews = HashMap<String, TextView>()
    /**
     * Label controls, which show their first control value as plain text and get no caption.
     */
    val labelViews = HashMap<String, TextView>()
    /**
     * TextArea controls, prefilled only from defaultSelect.
     */
    val textAreas = HashMap<String, MaterialEditText>()
    /**
     * Retailer id for the current order. loadPartners("R") first copies AppSession.retailerId into
     * it when that id is not "0", and uses it to choose which retailer the spinner shows.
     */
    @JvmField var selectedRetailerId = ""
    /**
     * Sent as distributor_client_master_id with every loadPartners request. It stays empty until a
     * distributor list has loaded, after which it holds the first distributor's id.
     */
    @JvmField var selectedDistributorId = ""
    /**
     * Sent as behalf_client_id when a client company is chosen. After a client list reload it
     * holds the placeholder's empty id, because the placeholder sits at index 0.
     */
    @JvmField var selectedClientId = ""
    @JvmField var pendingValue = ""
    /**
     * Registered while the activity is constructed, as the Activity Result API requires
     * registration before the activity is started. Results from the order screen go to
     * CallbackDispatcher.
     */
    val orderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 8) as ActivityResultCallback<ActivityResult>)
    /**
     * Spinner and adapter references stay null until the matching field is rendered. The load
     * callbacks check for null before swapping in a new adapter, so a response for a field that
     * was never rendered only updates the AppSession list.
     */
    var retailerSpinner: CustomSearchableSpinner? = null
    var distributorSpinner: CustomSearchableSpinner? = null
    var retailerAdapter: ArrayAdapter<String>? = null
    var distributorAdapter: ArrayAdapter<String>? = null
    var clientCompanySpinner: CustomSearchableSpinner? = null
    var behalfUserSpinner: CustomSearchableSpinner? = null
    var clientCompanyAdapter: ArrayAdapter<String>? = null
    var behalfUserAdapter: ArrayAdapter<String>? = null
    /**
     * Adapter over selectedItems, created once in onCreate and refreshed by updateWeightTotal.
     */
    var multiOrderAdapter: KamOrderAdapter? = null

    companion object {
        const val MULTI_ORDER_STATE = 0
        const val ZERO_VALUE2 = 0

        /**
         * Renders rows into fieldsContainer, then secondaryFieldList into secondaryContainer; that
         * order lets secondary fields use primary fields as condition parents. The caption and
         * add-by-design-no button are shown only when the split setting equals "Yes" with exact
         * case, so "yes" hides them. The popup body is hidden afterwards.
         */
        @JvmStatic
        fun populateFieldViews(activity: CreateKamMultiOrderActivity) {
            val binding = activity.binding
            activity.renderFields(binding.fieldsContainer, activity.rows)
            ViewUtils.setVisibleAll(
                listOf(binding.captionLabel, binding.addByDesignNoButton),
                AppSession.getInstance().settings["oms_add_multiple_item_app_split_by_designno_and_image"]
                    .equals("Yes", ignoreCase = false)
            )
            ViewUtils.hide(binding.actionBarLayout)
            activity.renderFields(binding.secondaryContainer, activity.secondaryFieldList)
        }
    }

    /**
     * Back navigation never leaves directly; it shows a confirmation dialog with primary-colored
     * buttons, and only its positive action calls finish().
     */
    override fun onBackPressed() {
        val dialog = AlertDialogBuilder.create(this)
        dialog.setTitle(getString(R.string.exit_confirm), true)
        dialog.setMessage(getString(R.string.exit_desc), true)
        dialog.setPositiveButton(getString(R.string.dialog_ok), true)
        dialog.setNegativeButton(getString(R.string.dialog_cancel), true)
        dialog.cancelable = false
        dialog.iconType = 4
        dialog.setColors(
            ThemeColors.getColor("btn_primary_color"),
            ThemeColors.getColor("btn_primary_foreground_color"),
            ThemeColors.getColor("btn_primary_color"),
            ThemeColors.getColor("btn_primary_foreground_color")
        )
        // Only the positive button finishes the activity. The negative button just closes the
        // dialog, and the dialog cannot be dismissed any other way.
        dialog.buttonListener = object : AlertDialogBuilder.ButtonListener {
            override fun onPositive() {
                finish()
            }
            override fun onNegative() {}
        }
        dialog.show()
    }

    /**
     * Builds the screen and then asks the server for the field definitions. Theme colors and the
     * tablet label size are applied before the request, so the response can render fields without
     * further setup.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Inflated with no parent and attachToRoot false, so the root's own layout parameters from
        // XML are not applied; setContentView then installs this root.
        val view = layoutInflater.inflate(R.layout.create_kam_multi_order, null, false)

        // Looks up a required child of the inflated layout and fails with its resource name when absent
        fun <T : View> requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            val child = b_2.findViewByIdRecursive(view, id) as T?
            return child
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Each lookup throws NullPointerException naming the missing resource, so a layout without
        // any of these IDs aborts onCreate before the binding is assigned.
        val addByImageButton: Button = requireChild(R.id.kam_add_by_image_button)
        val addByDesignNoButton: Button = requireChild(R.id.kam_add_by_design_no_button)
        val addButton: Button = requireChild(R.id.btn_primary_action)
        val bottomToolbar: CardView = requireChild(R.id.kam_multi_bottom_toolbar)
        val actionBarLayout: LinearLayout = requireChild(R.id.ll_popup_body)
        val fieldsContainer: LinearLayout = requireChild(R.id.kam_multi_fields_container)
        val secondaryContainer: LinearLayout = requireChild(R.id.kam_multi_secondary_container)
        val itemsRecycler: RecyclerView = requireChild(R.id.kam_multi_items_recycler)
        val scrollView: NestedScrollView = requireChild(R.id.kam_multi_scroll_view)
        val captionLabel: TextView = requireChild(R.id.kam_multi_caption_label)
        val sampleText: TextView = requireChild(R.id.sample_text)
        val subtitleText: TextView = requireChild(R.id.kam_multi_subtitle_text)
        val totalWeightText: TextView = requireChild(R.id.kam_multi_total_weight_text)
        // The inflated root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val root = view as LinearLayout
        // Built by hand from the views found above. Arguments are positional, so their order must
        // match the binding constructor.
        binding = CreateKamMultiOrderBinding(
            root,
            addByImageButton,
            addByDesignNoButton,
            addButton,
            bottomToolbar,
            actionBarLayout,
            fieldsContainer,
            secondaryContainer,
            itemsRecycler,
            scrollView,
            captionLabel,
            sampleText,
            subtitleText,
            totalWeightText
        )
        setContentView(root)
        // Toolbar title is the new_order string, a space, then the kam_module_title setting.
        ToolbarHelper().setupToolbar(
            this,
            null,
            getString(R.string.new_order) + " " + AppSession.getInstance().settings["kam_module_title"].toString()
        )
        // Tablets get a smaller floating label, 29 instead of 37, for every input built later.
        if (ViewUtils.getInstance().isTabletCheck(this)) {
            floatingLabelSize = 29
        }
        binding.scrollView.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))

        val recycler = binding.itemsRecycler
        recycler.setBackgroundColor(ThemeColors.getColor("fullscreen_bg_color"))
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        recycler.setHasFixedSize(true)
        recycler.setLayoutManager(LinearLayoutManager(this))
        // The adapter shares selectedItems and gets two MultiOrderItemHandler instances (indexes 0
        // and 1) plus an ActionDispatcher as callbacks.
        multiOrderAdapter = KamOrderAdapter(
            selectedItems,
            MultiOrderItemHandler(this, 0),
            ActionDispatcher(this, 4),
            MultiOrderItemHandler(this, 1)
        )
        recycler.adapter = multiOrderAdapter
        binding.bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"))
        binding.subtitleText.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))
        binding.totalWeightText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        // Starting text matches the two formats updateWeightTotal writes: a single value when
        // kam_weight_field_type is "single" (ignoring case), otherwise a "from to to" range.
        binding.totalWeightText.text =
            if (AppSession.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true))
                "0.000" else "0.000 to 0.000"
        // With the split setting on, both add buttons get the secondary style and the short labels
        // "By Design No" and "By Image". Otherwise only the image button is styled and keeps its
        // layout text; the design-no button's visibility is decided in populateFieldViews.
        val splitByDesignNo = AppSession.getInstance().settings["oms_add_multiple_item_app_split_by_designno_and_image"]
            .equals("Yes", ignoreCase = false)
        val imageButton = binding.addByImageButton
        if (splitByDesignNo) {
            binding.captionLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            val designNoButton = binding.addByDesignNoButton
            designNoButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
            designNoButton.background = DrawableFactory.getInstance().createRoundRect(
                this,
                ThemeColors.getColor("nav_secondary_bar_button_border"),
                ThemeColors.getColor("nav_secondary_bar_button_bg"),
                4,
                2
            )
            designNoButton.text = "By Design No"
            imageButton.text = "By Image"
        }
        imageButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
        imageButton.background = DrawableFactory.getInstance().createRoundRect(
            this,
            ThemeColors.getColor("nav_secondary_bar_button_border"),
            ThemeColors.getColor("nav_secondary_bar_button_bg"),
            4,
            2
        )
        val primaryButton = binding.addButton
        primaryButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        primaryButton.background = DrawableFactory.getInstance().createRoundRect(
            this,
            ThemeColors.getColor("btn_primary_color"),
            ThemeColors.getColor("btn_primary_color"),
            4,
            2
        )
        // Primary add, add-by-design-no and add-by-image buttons each get their own listener
        // object, built with this activity and an index.
        binding.addButton.setOnClickListener(ActionClickListener(this, 8))
        binding.addByDesignNoButton.setOnClickListener(AddOrderClickListener(this, 1))
        binding.addByImageButton.setOnClickListener(ViewClickHandler(this, 6))
        // Fetches the general field list. client_type falls back to "1" when the setting is
        // missing, and the response is handled by FieldsResponseListener.
        val url = getApiConfig().baseUrl + "online_api/v3/JewelkamMultipleItems/fetch_default_general_fields_list"
        val params = HashMap<String, String>()
        params["client_type"] = SessionManager.getSetting("client_type", "1")
        params["user_id"] = SessionManager.getSetting("user_id")
        ApiClient.postTimed(
            this,
            url,
            params,
            true,
            "KamMultiOrder",
            "fetch_default_general_fields_list",
            FieldsResponseListener(this)
        )
    }

    /**
     * Bringing this activity back with a new intent tries to open the order screen;
     * launchOrderActivity does nothing while the cart store is empty.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        launchOrderActivity()
    }

    /**
     * Reloads lists that other screens flagged as changed, then clears each flag so a change
     * triggers one reload. loadPartners("R") clears the retailer list at once, before its response
     * arrives.
     */
    override fun onResume() {
        super.onResume()
        if (AppSession.getInstance().clientListUpdated) {
            loadClientCompanies()
            AppSession.getInstance().clientListUpdated = false
        }
        if (AppSession.getInstance().retailerAdded) {
            loadPartners("R")
            AppSession.getInstance().retailerAdded = false
        }
    }

    /**
     * Opens CreateKamOrderActivity in MULTI_NEW_ORDER mode through orderLauncher, so its result
     * goes to the callback registered with the launcher. With no cart items nothing is launched.
     */
    fun launchOrderActivity() {
        if (!(cartLazy.value as PreferenceStore).getItems().isEmpty()) {
            val launcher = orderLauncher
            val intent = Intent(this, CreateKamOrderActivity::class.java)
            intent.putExtra("mode", "MULTI_NEW_ORDER")
            launcher.launch(intent)
        }
    }

    /**
     * Builds the client-company row: caption, searchable spinner and an Add button side by side.
     * ClientCompany is reset to an empty list and loadClientCompanies is started before the
     * adapter is built, so the spinner first shows no entries. The success callback later swaps in
     * a filled adapter through clientCompanySpinner, which is assigned at the end of this method.
     */
    fun addClientCompanyField(field: FormField, group: ViewGroup) {
        addFieldLabel(field, group)
        val spinner = CustomSearchableSpinner(this)
        AppSession.getInstance().ClientCompany = ArrayList()
        loadClientCompanies()
        val layout = LinearLayout(this)
        // Orientation 0 is horizontal and gravity 16 centers children vertically. LayoutParams(-1,
        // -2) means match parent width and wrap content height.
        layout.setOrientation(0)
        val params = LinearLayout.LayoutParams(-1, -2)
        params.setMargins(0, 10, 0, 15)
        params.gravity = 16
        layout.setGravity(16)
        layout.setLayoutParams(params)
        val clientCompanies: ArrayList<ClientItem> = AppSession.getInstance().ClientCompany
        val names = ArrayList<String>()
        for (index in 0 until clientCompanies.size) names.add(clientCompanies[index].name)
        val adapterItems = ArrayList(names)
        clientCompanyAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, adapterItems)
        clientCompanyAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Weight 1 lets the spinner take all the row width the 65dp Add button does not use.
        spinner.layoutParams = LinearLayout.LayoutParams(-1, -2, 1.0f)
        spinner.setTitle(field.fieldName)
        spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
            this,
            ThemeColors.getColor("login_register_bg_color"),
            ThemeColors.getColor("login_register_fg_color"),
            ThemeColors.getColor("login_register_fg_color")
        )
        spinner.adapter = clientCompanyAdapter
        // On each selection the visible item text is recolored to the theme foreground and
        // selectedClientId is taken from ClientCompany at the chosen position. Unless that entry's
        // name is "select" ignoring case, the behalf users of that client are requested. Example:
        // with [SELECT, company id 12], picking position 1 posts behalf_client_id=12, while
        // picking position 0 sends nothing.
        spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val activity = this@CreateKamMultiOrderActivity
                    // The first child of a Spinner is the view showing the current item; it is
                    // recolored only when it is a TextView.
                    if (parent.childCount > 0 && parent.getChildAt(0) != null && parent.getChildAt(0) is TextView) {
                        val childAt = parent.getChildAt(0) as TextView
                        childAt.setTextColor(ThemeColors.getColor("login_register_fg_color"))
                    }
                    val clientCompanies = AppSession.getInstance().ClientCompany
                    if (!clientCompanies.isEmpty()) {
                        activity.selectedClientId = AppSession.getInstance().ClientCompany[position].id
                    }
                    if (!AppSession.getInstance().ClientCompany[position].name.equals("select", ignoreCase = true)) {
                        val clientId = activity.selectedClientId
                        val baseUrl = activity.getApiConfig().baseUrl
                        // Path segment comes from the append_kam_path_folder setting, giving
                        // online_api/v3/<folder>/get_behalf_users_details.
                        val url = baseUrl + "online_api/v3/" +
                                AppSession.getInstance().settings["append_kam_path_folder"].toString() +
                                "/" + "get_behalf_users_details"
                        val requestParams = HashMap<String, String>()
                        requestParams["user_id"] = SessionManager.getSetting("user_id")
                        requestParams["behalf_client_id"] = clientId
                        requestParams["company_code"] = ThemeConfig.getBrandToken()
                        ApiClient.postTimed(
                            activity,
                            url,
                            requestParams,
                            false,
                            "KamDetailsFragment",
                            "Kam/get_behalf_users_details",
                            BehalfUsersResponseListener(activity)
                        )
                    }
                }

                override fun onNothingSelected(view: AdapterView<*>) {}
            }
        // Add button fixed at 65x40dp with 8dp left margin and 4dp side padding; gravity 17
        // centers its text.
        val button = Button(this)
        val buttonWidth = ViewUtils.getInstance().dimenToPixels(this, 65)
        val buttonHeight = ViewUtils.getInstance().dimenToPixels(this, 40)
        val buttonParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
        buttonParams.setMargins(ViewUtils.getInstance().dimenToPixels(this, 8), 0, 0, 0)
        button.setLayoutParams(buttonParams)
        button.setGravity(17)
        val horizontalPadding = ViewUtils.getInstance().dimenToPixels(this, 4)
        button.setPadding(horizontalPadding, 0, ViewUtils.getInstance().dimenToPixels(this, 4), 0)
        button.setText("Add")
        val borderColor = ThemeColors.getColor("nav_secondary_bar_button_border")
        val backgroundColor = ThemeColors.getColor("nav_secondary_bar_button_bg")
        button.setBackground(
            DrawableFactory.getInstance().createRoundRect(
                this,
                borderColor,
                backgroundColor,
                ViewUtils.getInstance().dimenToPixels(this, 2),
                2
            )
        )
        button.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the label is 14sp and scales with the user's
        // font setting.
        button.setTextSize(2, 14.0f)
        button.setOnClickListener(ClickActionListener(this, 6))
        layout.addView(spinner)
        layout.addView(button)
        // Stored under fieldKey rather than shortName, unlike the behalf-user spinner.
        behalfSpinners.put(field.fieldKey, spinner)
        group.addView(layout)
        clientCompanySpinner = spinner
    }

    /**
     * Adds a caption above a field and returns it, so callers can hide it when the field's
     * condition fails. The red marker is shown when required is "1" ignoring case, or when the
     * field has a non-empty conditionShortcode even if it is not required. Example: required "0"
     * with conditionShortcode "metal" still gets the marker, while required "0" with no condition
     * shows the plain name.
     */
    fun addFieldLabel(field: FormField, group: ViewGroup): TextView {
        val view = TextView(this)
        val params = LinearLayout.LayoutParams(-1, -2)
        val padding = paddingDp
        // Top margin and top padding are both paddingDp converted to pixels; the bottom padding of
        // 10 is raw pixels.
        params.setMargins(0, ViewUtils.getInstance().dimenToPixels(this, padding), 0, 0)
        view.layoutParams = params
        val caption: CharSequence
        if (!field.required.equals("1", ignoreCase = true)) {
            val dependentOn = field.conditionShortcode
            caption = if (dependentOn == null || dependentOn.length <= 0) field.name
            else Html.fromHtml(field.name + requiredMarker)
        } else {
            caption = Html.fromHtml(field.name + requiredMarker)
        }
        view.text = caption
        view.textSize = labelTextSize.toFloat()
        view.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        view.setPadding(
            0,
            ViewUtils.getInstance().dimenToPixels(this, padding),
            0,
            10
        )
        view.alpha = 0.8f
        group.addView(view)
        captionViews.put(field.shortName, view)
        return view
    }

    /**
     * Builds views for each field in list order, choosing the branch by controlType ignoring case.
     * The behalf_client_id and behalf_user_id branches are reached only when controlType matches
     * none of the listed types, and a field matching nothing creates no view. Conditional fields
     * look up their parent at render time, so the parent must appear earlier in this list or in an
     * earlier list. When it is missing, the field stays visible and its required flag is left as
     * is.
     */
    fun renderFields(group: ViewGroup, list: ArrayList<FormField>) {
        for (index in 0 until list.size) {
            val e = list[index]
            if (e.controlType.equals("Textfield", ignoreCase = true)) {
                addFieldLabel(e, group)
                val text = MaterialEditText(this)
                text.layoutParams = LinearLayout.LayoutParams(-1, -2)
                text.setTextSize(textSize.toFloat())
                text.setFloatingLabelText(e.name)
                text.setInnerPaddings(10, 0, 0)
                text.setFloatingLabel(0)
                text.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setHelperTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setFloatingLabelColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setFloatingLabelTextSize(floatingLabelSize)
                text.setAccentTypeface(binding.sampleText.typeface)
                text.setTypeface(binding.sampleText.typeface)
                text.setSingleLine()
                // IME option 6 is EditorInfo.IME_ACTION_DONE.
                text.setImeOptions(6)
                val inputType = e.validationOptions
                // 8194 is a number class with the decimal flag, used for "number" and
                // "mobile_number" validation; any other value, or none, gives plain text (1).
                text.setInputType(
                    if (inputType != null && (inputType.equals("number", ignoreCase = true) ||
                                e.validationOptions.equals("mobile_number", ignoreCase = true))
                    ) 8194 else 1
                )
                // Prefill order, later wins: value, then the first control value, then
                // defaultSelect. Example: value "5", controlValues ["10"], empty defaultSelect
                // gives "10".
                val value = e.value
                if (value != null && value.length > 0) text.setText(e.value)
                val options = e.controlValues
                if (options != null && !options.isEmpty()) text.setText(e.controlValues[0])
                val defaultSelect = e.defaultSelect
                if (defaultSelect != null && defaultSelect.length > 0) text.setText(e.defaultSelect)
                val dependentOn = e.conditionShortcode
                // The input is hidden (visibility 8 is GONE) when the parent button group's
                // selected value differs from conditionOption ignoring case. It is then also
                // marked not visible and not required, so the field data reflects the hidden
                // state.
                if (dependentOn != null && dependentOn.length > 0) {
                    val dependentValue = e.conditionOption
                    if (dependentValue != null && dependentValue.length > 0 && buttonGroups.containsKey(e.conditionShortcode)) {
                        val parentSelector = buttonGroups[e.conditionShortcode]
                        val parentText = parentSelector?.getSelectedValue()
                        if (!parentText.equals(e.conditionOption, ignoreCase = true)) {
                            text.visibility = 8
                            e.visible = false
                            e.required = "0"
                        }
                    }
                }
                textFields.put(e.shortName, text)
                group.addView(text)
            } else if (e.controlType.equals("quantity_with_unit", ignoreCase = true)) {
                addFieldLabel(e, group)
                val layout = LinearLayout(this)
                layout.layoutParams = LinearLayout.LayoutParams(-1, -2)
                layout.setGravity(16)
                val text = MaterialEditText(this)
                text.layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
                text.setTextSize(textSize.toFloat())
                text.setFloatingLabelText(e.name)
                text.setInnerPaddings(10, 0, 0)
                text.setFloatingLabel(0)
                text.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setHelperTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setFloatingLabelColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setFloatingLabelTextSize(floatingLabelSize)
                text.setAccentTypeface(binding.sampleText.typeface)
                text.setTypeface(binding.sampleText.typeface)
                text.setSingleLine()
                // Input type 2 is the plain number class, with no decimal flag.
                text.setInputType(2)
                text.setImeOptions(6)
                val value = e.value
                if (value != null && value.length > 0) text.setText(e.value)
                val defaultSelect = e.defaultSelect
                if (defaultSelect != null && defaultSelect.length > 0) text.setText(e.defaultSelect)
                layout.addView(text)
                val spinner = Spinner(this)
                val options = e.controlValues
                // The unit spinner is always created and stored in its SpinnerSelection, but it is added
                // to the layout only when there are options. default_unit picks the selection when
                // it is one of the options; otherwise the first unit is used.
                if (options != null && options.size > 0) {
                    val spinnerHeight = ViewUtils.getInstance().dimenToPixels(this, 40)
                    val params = LinearLayout.LayoutParams(-2, spinnerHeight)
                    params.setMargins(ViewUtils.getInstance().dimenToPixels(this, 6), 0, 0, 0)
                    spinner.layoutParams = params
                    spinner.adapter =
                        ColoredArrayAdapter(
                            this,
                            android.R.layout.simple_spinner_dropdown_item,
                            e.controlValues
                        )
                    spinner.setBackgroundColor(ThemeColors.getColor("kam_form_bg_color"))
                    val defaultUnit: String = e.default_unit
                    // Example: units ["g", "ct"] with default_unit "ct" selects index 1;
                    // default_unit "kg" or an empty one selects index 0.
                    spinner.setSelection(
                        if (defaultUnit.length > 0 && e.controlValues.contains(e.default_unit))
                            e.controlValues.indexOf(e.default_unit) else 0
                    )
                    layout.addView(spinner)
                    // The drop-down arrow is added only when there is a choice to make, that is
                    // more than one unit; its click goes to BoundClickListener with the spinner.
                    if (e.controlValues.size > 1) {
                        val arrowView = ImageView(this)
                        val arrowWidth = ViewUtils.getInstance().dimenToPixels(this, 24)
                        val arrowHeight = ViewUtils.getInstance().dimenToPixels(this, 24)
                        arrowView.layoutParams = LinearLayout.LayoutParams(arrowWidth, arrowHeight)
                        arrowView.setImageResource(R.drawable.ic_arrow_slidedown)
                        arrowView.setColorFilter(ThemeColors.getColor("kam_cell_title_fg_color"))
                        arrowView.setOnClickListener(BoundClickListener(spinner, 6))
                        layout.addView(arrowView)
                    }
                }
                // Stored even when the spinner was never added to the row, so readers always find
                // a spinner object for the field.
                val quantityField = SpinnerSelection(text, spinner, e.controlValues)
                quantityFields[e.shortName] = quantityField
                group.addView(layout)
            } else if (e.controlType.equals("Dropdown", ignoreCase = true)) {
                // Retailer searchable spinner with an Add button. The session retailer list is
                // reset and loadPartners("R") started before the adapter is built, so the adapter
                // starts from that empty list and is replaced in the request callback through
                // retailerSpinner.
                if (e.shortName.equals("retailer", ignoreCase = true)) {
                    val fieldName: String = e.name
                    val upperName = fieldName.uppercase(Locale.ROOT)
                    // Hint is "SELECT " plus the uppercased field name; Locale.ROOT keeps
                    // uppercasing independent of the device language.
                    val hint = "SELECT " + upperName
                    val spinner = CustomSearchableSpinner(this, hint)
                    AppSession.getInstance().Retailer = ArrayList()
                    loadPartners("R")
                    addFieldLabel(e, group)
                    val retailers = AppSession.getInstance().Retailer
                    val names = ArrayList<String>()
                    for (position in 0 until retailers.size) names.add(retailers[position].name)
                    val adapterItems = ArrayList(names)
                    val layout = LinearLayout(this)
                    layout.setOrientation(0)
                    val params = LinearLayout.LayoutParams(-1, -2)
                    params.setMargins(0, 10, 0, 15)
                    params.gravity = 16
                    layout.setGravity(16)
                    layout.setLayoutParams(params)
                    retailerAdapter = ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_item,
                        adapterItems
                    )
                    retailerAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinner.layoutParams = LinearLayout.LayoutParams(-1, -2, 1.0f)
                    spinner.setTitle(getString(R.string.select) + " " + e.name)
                    spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                        this,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                    )
                    spinner.adapter = retailerAdapter
                    // Selection changes go to MultiOrderRetailerSelectListener, and touches to
                    // SpinnerTouchListener, which also gets the spinner.
                    spinner.onItemSelectedListener = MultiOrderRetailerSelectListener(this)
                    spinner.setOnTouchListener(SpinnerTouchListener(this, spinner))
                    val button = Button(this)
                    val buttonWidth = ViewUtils.getInstance().dimenToPixels(this, 65)
                    val buttonHeight = ViewUtils.getInstance().dimenToPixels(this, 40)
                    val buttonParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
                    buttonParams.setMargins(ViewUtils.getInstance().dimenToPixels(this, 8), 0, 0, 0)
                    button.setLayoutParams(buttonParams)
                    button.setGravity(17)
                    val horizontalPadding = ViewUtils.getInstance().dimenToPixels(this, 4)
                    button.setPadding(horizontalPadding, 0, ViewUtils.getInstance().dimenToPixels(this, 4), 0)
                    button.setText(getString(R.string.add))
                    val borderColor = ThemeColors.getColor("nav_secondary_bar_button_border")
                    val backgroundColor = ThemeColors.getColor("nav_secondary_bar_button_bg")
                    button.setBackground(
                        DrawableFactory.getInstance().createRoundRect(
                            this,
                            borderColor,
                            backgroundColor,
                            ViewUtils.getInstance().dimenToPixels(this, 2),
                            2
                        )
                    )
                    button.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
                    button.setTextSize(2, 14.0f)
                    button.setOnClickListener(AddOrderClickListener(this, 0))
                    layout.addView(spinner)
                    layout.addView(button)
                    dropdownSpinners.put(e.shortName, spinner)
                    group.addView(layout)
                    retailerSpinner = spinner
                } else if (e.shortName.equals("distributor", ignoreCase = true)) {
                    AppSession.getInstance().Distributor = ArrayList()
                    loadPartners("D")
                    addFieldLabel(e, group)
                    val fieldName: String = e.name
                    val upperName = fieldName.uppercase(Locale.ROOT)
                    val hint = "SELECT " + upperName
                    val spinner = CustomSearchableSpinner(this, hint)
                    val distributors = AppSession.getInstance().Distributor
                    val names = ArrayList<String>()
                    for (position in 0 until distributors.size) names.add(distributors[position].password)
                    val adapterItems = ArrayList(names)
                    distributorAdapter = ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_item,
                        adapterItems
                    )
                    distributorAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    val params = LinearLayout.LayoutParams(-1, -2)
                    params.setMargins(0, 10, 0, 15)
                    spinner.layoutParams = params
                    spinner.setTitle("Select " + e.name)
                    spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                        this,
                        ThemeColors.getColor("login_register_bg_color"),
                        ThemeColors.getColor("login_register_fg_color"),
                        ThemeColors.getColor("login_register_fg_color")
                    )
                    spinner.adapter = distributorAdapter
                    spinner.onItemSelectedListener = MultiOrderDistributorSelectListener(this)
                    dropdownSpinners.put(e.shortName, spinner)
                    group.addView(spinner)
                    distributorSpinner = spinner
                } else if (AppSession.getInstance().settings["oms_app_catalogue_selection_based_on"]
                        .equals("button", ignoreCase = true)
                    || AppSession.getInstance().settings["oms_app_catalogue_selection_based_on"]
                        .equals("buttonflow", ignoreCase = true)
                ) {
                    val view = addFieldLabel(e, group)
                    // Same precedence as text fields: value, then the first control value, then
                    // defaultSelect, with the last non-empty one winning.
                    val value = e.value
                    var selected = if (value != null && value.length > 0) e.value else ""
                    val options = e.controlValues
                    if (options != null && !options.isEmpty()) selected = e.controlValues[0]
                    val defaultSelect = e.defaultSelect
                    if (defaultSelect != null && defaultSelect.length > 0) selected = e.defaultSelect
                    val selector = ButtonSelector.create(this)
                    selector.height = -200
                    selector.layoutType = 36665
                    selector.gridMode = 36662
                    selector.setItems(e.controlValues)
                    selector.singleSelectMode = true
                    selector.selectedValue = selected
                    selector.isButtonFlowMode = AppSession.getInstance().settings["oms_app_catalogue_selection_based_on"]
                        .equals("buttonflow", ignoreCase = true)
                    selector.setColors(
                        ThemeColors.getColor("button_unselected_bg_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("button_unselected_fg_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("button_unselected_border_color"),
                        ThemeColors.getColor("btn_primary_color")
                    )
                    // Selection changes go to ViewStateHandler, which gets this field, the whole
                    // list being rendered and the activity.
                    selector.itemSelectListener = ViewStateHandler(e, list, this, 2)
                    // Registered before later fields are rendered so their condition checks can
                    // find this selector.
                    buttonGroups[e.shortName] = selector
                    val allowCustomInput = e.showCustomInput
                    // A custom input is offered only when showCustomInput is "1", using the
                    // field's placeholder.
                    if (allowCustomInput != null && allowCustomInput.equals("1", ignoreCase = true)) {
                        val placeholder: String = e.customInputPlaceholder
                        selector.setInputConfig(placeholder, 1, true)
                    }
                    group.addView(selector.buildRecyclerView())
                    val dependentOn = e.conditionShortcode
                    // When the parent selector's value differs from conditionOption ignoring case,
                    // both the caption and the buttons are hidden and the field is marked not
                    // visible and not required.
                    if (dependentOn != null && dependentOn.length > 0) {
                        val dependentValue = e.conditionOption
                        if (dependentValue != null && dependentValue.length > 0 && buttonGroups.containsKey(e.conditionShortcode)) {
                            val parentSelector = buttonGroups[e.conditionShortcode]
                            if (!parentSelector!!.getSelectedValue().equals(e.conditionOption, ignoreCase = true)) {
                                view.visibility = 8
                                selector.recyclerView.visibility = 8
                                e.visible = false
                                e.required = "0"
                            }
                        }
                    }
                } else {
                    // Plain Spinner dropdown. Its selection is the index of defaultSelect,
                    // replaced by the index of value when value is set; a missing entry (-1) falls
                    // back to 0. Example: ["Gold", "Silver"] with defaultSelect "Silver" selects
                    // 1, but value "Bronze" gives -1 and so 0.
                    val view = addFieldLabel(e, group)
                    val defaultSelect = e.defaultSelect
                    var selection =
                        if (defaultSelect != null && defaultSelect.length > 0) e.controlValues.indexOf(e.defaultSelect) else 0
                    val value = e.value
                    if (value != null && value.length > 0) selection = e.controlValues.indexOf(e.value)
                    if (selection < 0) selection = 0
                    val spinner = Spinner(this)
                    val adapter = ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        e.controlValues
                    )
                    val spinnerHeight = ViewUtils.getInstance().dimenToPixels(this, 40)
                    val params = LinearLayout.LayoutParams(-1, spinnerHeight)
                    params.setMargins(0, 10, 0, 0)
                    spinner.layoutParams = params
                    spinner.adapter = adapter
                    spinner.setSelection(selection)
                    val context: Context = spinner.context
                    spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                        context,
                        ThemeColors.getColor("kam_form_bg_color"),
                        ThemeColors.getColor("kam_cell_title_fg_color"),
                        ThemeColors.getColor("kam_cell_title_fg_color")
                    )
                    // MultiOrderFieldVisibilityListener gets this field and the list, so selection
                    // changes are handled with the sibling fields at hand.
                    spinner.onItemSelectedListener = MultiOrderFieldVisibilityListener(e, list, this)
                    val dependentOn = e.conditionShortcode
                    if (dependentOn != null && dependentOn.length > 0) {
                        val dependentValue = e.conditionOption
                        if (dependentValue != null && dependentValue.length > 0 && dropdownSpinners.containsKey(e.conditionShortcode)) {
                            val parentSpinner = dropdownSpinners[e.conditionShortcode]!!
                            // Compared with != against the selected item, so this match is exact
                            // and case-sensitive, unlike the button-group conditions.
                            if (parentSpinner.selectedItem != e.conditionOption) {
                                view.visibility = 8
                                spinner.visibility = 8
                                e.visible = false
                                e.required = "0"
                            }
                        }
                    }
                    // Registered after the condition check, so later fields can depend on this
                    // spinner.
                    dropdownSpinners[e.shortName] = spinner
                    group.addView(spinner)
                }
            } else if (e.controlType.equals("MultiselectDropdown", ignoreCase = true)) {
                addFieldLabel(e, group)
                val selectedValues = ArrayList<String>()
                val defaultSelect = e.defaultSelect
                if (defaultSelect != null && defaultSelect.length > 0) {
                    val defaultText: String = e.defaultSelect
                    if (defaultText.contains(",")) {
                        val joined: CharSequence = e.defaultSelect
                        val pattern = Pattern.compile(",")
                        val matcher = pattern.matcher(joined)
                        val parts: List<String>
                        if (!matcher.find()) {
                            parts = listOf(joined.toString())
                        } else {
                            val pieces = ArrayList<String>(10)
                            var start = 0
                            do {
                                pieces.add(joined.subSequence(start, matcher.start()).toString())
                                start = matcher.end()
                            } while (matcher.find())
                            pieces.add(joined.subSequence(start, joined.length).toString())
                            parts = pieces
                        }
                        val values = parts.toTypedArray()
                        selectedValues.addAll(listOf(*values))
                    } else {
                        selectedValues.add(e.defaultSelect)
                    }
                }
                val selector = ButtonSelector.create(this)
                selector.height = 48
                selector.layoutType = 36665
                selector.gridMode = 36662
                selector.setItems(e.controlValues)
                selector.selectedValues = selectedValues
                selector.setColors(
                    ThemeColors.getColor("button_unselected_bg_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("button_unselected_fg_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("button_unselected_border_color"),
                    ThemeColors.getColor("btn_primary_color")
                )
                // Count mode is set for every multiselect; AUTO selection mode is added only when
                // custom input is enabled.
                selector.countMode = true
                val allowCustomInput = e.showCustomInput
                if (allowCustomInput != null && allowCustomInput.equals("1", ignoreCase = true)) {
                    val placeholder: String = e.customInputPlaceholder
                    selector.setInputConfig(placeholder, 1, true)
                    selector.selectionMode = "AUTO"
                }
                // Shares buttonGroups with the button dropdowns, so a conditional field can use a
                // multiselect as its parent and compare against its selected value.
                buttonGroups[e.shortName] = selector
                group.addView(selector.buildRecyclerView())
            } else if (e.controlType.equals("TextArea", ignoreCase = true)) {
                addFieldLabel(e, group)
                val text = MaterialEditText(this)
                text.layoutParams = LinearLayout.LayoutParams(-1, -2)
                text.setMinHeight(ViewUtils.getInstance().dimenToPixels(this, 90))
                text.setTextSize(textSize.toFloat())
                text.setFloatingLabelText(e.name)
                text.setFloatingLabel(0)
                text.setFloatingLabelTextSize(floatingLabelSize)
                text.setInnerPaddings(10, 0, 0)
                text.setAccentTypeface(binding.sampleText.typeface)
                text.setTypeface(binding.sampleText.typeface)
                text.setGravity(8388611)
                text.setImeOptions(6)
                text.setFloatingLabelColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setHideUnderline(true)
                val borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color")
                val backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color")
                val cornerRadius = ViewUtils.getInstance().dimenToPixels(this, 2)
                text.background = DrawableFactory.getInstance().createRoundRect(
                    this,
                    borderColor,
                    backgroundColor,
                    cornerRadius,
                    ViewUtils.getInstance().dimenToPixels(this, 1)
                )
                val defaultSelect = e.defaultSelect
                if (defaultSelect != null && defaultSelect.length > 0) text.setText(e.defaultSelect)
                textAreas[e.shortName] = text
                group.addView(text)
            } else if (e.controlType.equals("Label", ignoreCase = true)) {
                val view = TextView(this)
                val params = LinearLayout.LayoutParams(-1, -2)
                val padding = paddingDp
                params.setMargins(
                    0,
                    ViewUtils.getInstance().dimenToPixels(this, padding),
                    0,
                    10
                )
                view.setPadding(
                    0,
                    ViewUtils.getInstance().dimenToPixels(this, padding),
                    0,
                    10
                )
                view.layoutParams = params
                val options = e.controlValues
                if (options != null && options.size > 0) view.setText(e.controlValues[0])
                view.textSize = textSize.toFloat()
                view.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                group.addView(view)
                labelViews.put(e.shortName, view)
            } else if (e.controlType.equals("date_picker", ignoreCase = true)) {
                addFieldLabel(e, group)
                val dateView = TextView(this)
                val params = LinearLayout.LayoutParams(-1, -2)
                params.setMargins(
                    0,
                    0,
                    0,
                    ViewUtils.getInstance().dimenToPixels(this, 12)
                )
                dateView.layoutParams = params
                val options = e.controlValues
                if (options != null && !options.isEmpty()) dateView.setText(e.controlValues[0])
                val defaultSelect = e.defaultSelect
                if (defaultSelect != null && defaultSelect.isNotEmpty()) dateView.setText(e.defaultSelect)
                dateView.textSize = textSize.toFloat()
                val paddingLeft = ViewUtils.getInstance().dimenToPixels(this, 8)
                val paddingTop = ViewUtils.getInstance().dimenToPixels(this, 8)
                val paddingRight = ViewUtils.getInstance().dimenToPixels(this, 8)
                dateView.setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    ViewUtils.getInstance().dimenToPixels(this, 8)
                )
                dateView.setTextColor(ContextCompat.getColor(this, R.color.gray))
                // The drawable resource set here is replaced by the next line's rounded
                // background, so only the second background is shown.
                dateView.setBackgroundResource(R.drawable.round_edit_text_white_bg)
                dateView.background = DrawableFactory.getInstance().createRoundRect(
                    this,
                    ThemeColors.getColor("kam_cell_title_fg_color"),
                    ThemeColors.getColor("kam_form_bg_color"),
                    2,
                    2
                )
                dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.calendar_icon,
                    0
                )
                dateView.setOnClickListener(SelectionClickListener(4, dateView, this))
                dateFields[e.shortName] = dateView
                group.addView(dateView)
            } else if (e.controlType.equals("RangeTextfield", ignoreCase = true)) {
                addFieldLabel(e, group)
                val layout = LinearLayout(this)
                layout.setOrientation(0)
                val params = LinearLayout.LayoutParams(-1, -2)
                params.gravity = 16
                layout.setGravity(16)
                layout.setLayoutParams(params)
                val text = MaterialEditText(this)
                text.layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
                text.setTextSize(textSize.toFloat())
                text.hint = getString(R.string.start)
                text.setFloatingLabelText(getString(R.string.start))
                text.setInnerPaddings(10, 0, 0)
                text.setFloatingLabel(2)
                text.setFloatingLabelTextSize(floatingLabelSize)
                text.setAccentTypeface(binding.sampleText.typeface)
                text.setSingleLine()
                text.setInputType(8194)
                text.setImeOptions(5)
                text.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setHelperTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setFloatingLabelColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                text.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                layout.addView(text)
                val separator = TextView(this)
                val separatorParams = LinearLayout.LayoutParams(-2, -2)
                val separatorMargin = ViewUtils.getInstance().dimenToPixels(this, 8)
                separatorParams.setMargins(
                    separatorMargin,
                    0,
                    ViewUtils.getInstance().dimenToPixels(this, 8),
                    0
                )
                separator.layoutParams = separatorParams
                separator.setText("-")
                separator.setTextColor(ContextCompat.getColor(this, R.color.black))
                layout.addView(separator)
                val toText = MaterialEditText(this)
                toText.layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
                toText.setTextSize(textSize.toFloat())
                toText.hint = getString(R.string.end)
                toText.setFloatingLabelText(getString(R.string.end))
                toText.setInnerPaddings(10, 0, 0)
                toText.setFloatingLabel(2)
                toText.setFloatingLabelTextSize(floatingLabelSize)
                toText.setAccentTypeface(binding.sampleText.typeface)
                toText.setSingleLine()
                toText.setInputType(8194)
                toText.setImeOptions(6)
                toText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                toText.setHelperTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                toText.setFloatingLabelColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                toText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                toText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                toText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"))
                layout.addView(toText)
                val defaultSelect = e.defaultSelect
                // defaultSelect is split on every dash: the first part fills start and the second
                // fills end. Example: "2.5-4" gives 2.5 and 4, "3" fills only start, and "1-2-3"
                // ignores the third part.
                if (defaultSelect != null && defaultSelect.length > 0) {
                    val rangeText: CharSequence = e.defaultSelect
                    val pattern = Pattern.compile("-")
                    val matcher = pattern.matcher(rangeText)
                    val parts: List<String>
                    if (!matcher.find()) {
                        parts = listOf(rangeText.toString())
                    } else {
                        val pieces = ArrayList<String>(10)
                        var start = 0
                        do {
                            pieces.add(rangeText.subSequence(start, matcher.start()).toString())
                            start = matcher.end()
                        } while (matcher.find())
                        pieces.add(rangeText.subSequence(start, rangeText.length).toString())
                        parts = pieces
                    }
                    val bounds = parts.toTypedArray()
                    if (bounds.isNotEmpty()) {
                        val lower = bounds[0]
                        text.setText(lower)
                    }
                    if (bounds.size >= 2) {
                        val upper = bounds[1]
                        toText.setText(upper)
                    }
                }
                group.addView(layout)
                rangeFields[e.shortName] = EditTextPair(text, toText)
            } else if (e.shortName.equals("behalf_client_id", ignoreCase = true)) {
                addClientCompanyField(e, group)
            } else if (e.shortName.equals("behalf_user_id", ignoreCase = true)) {
                addFieldLabel(e, group)
                val spinner = CustomSearchableSpinner(this)
                AppSession.getInstance().CompanyPersonName = ArrayList()
                val companyPersons: ArrayList<BehalfUser> = AppSession.getInstance().CompanyPersonName
                val names = ArrayList<String>()
                for (position in 0 until companyPersons.size) names.add(companyPersons[position].name)
                val adapterItems = ArrayList(names)
                val layout = LinearLayout(this)
                layout.setOrientation(0)
                val params = LinearLayout.LayoutParams(-1, -2)
                params.setMargins(0, 10, 0, 15)
                params.gravity = 16
                layout.setGravity(16)
                layout.setLayoutParams(params)
                behalfUserAdapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_item,
                    adapterItems
                )
                behalfUserAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.layoutParams = LinearLayout.LayoutParams(-1, -2, 1.0f)
                spinner.setTitle("Select " + e.name)
                spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                    this,
                    ThemeColors.getColor("login_register_bg_color"),
                    ThemeColors.getColor("login_register_fg_color"),
                    ThemeColors.getColor("login_register_fg_color")
                )
                spinner.adapter = behalfUserAdapter
                spinner.onItemSelectedListener = MultiOrderCompanyPersonSelectListener(this)
                layout.addView(spinner)
                behalfSpinners[e.shortName] = spinner
                group.addView(layout)
                behalfUserSpinner = spinner
            }
        }
    }

    /**
     * The primary add button follows the enabled flag. The two add-by buttons follow it too,
     * except that when allow_more_than_one_item_in_order_oms is "No" they show only while no item
     * is selected. Example: enabled with that setting "No" and one item leaves the add button
     * enabled but hides both add-by buttons.
     */
    fun setAddButtonsEnabled(enabled: Boolean) {
        var showAddOptions = enabled
        ViewUtils.getInstance().setButtonEnabled(binding.addButton, showAddOptions)
        if (showAddOptions && AppSession.getInstance().settings["allow_more_than_one_item_in_order_oms"]
                .equals("No", ignoreCase = true)
        ) showAddOptions = selectedItems.isEmpty()
        ViewUtils.setVisible(binding.addByImageButton, showAddOptions)
        ViewUtils.setVisible(binding.addByDesignNoButton, showAddOptions)
    }

    /**
     * Posts user_id and company_code for the client list. A non-empty result rebuilds
     * ClientCompany as a "SELECT" placeholder with an empty id followed by each company, so n
     * companies give n+1 entries. An empty array leaves the list and spinner untouched. JSON
     * errors are printed and ignored, and a network error shows a toast.
     */
    fun loadClientCompanies() {
        val baseUrl = getApiConfig().baseUrl
        val url =
            baseUrl + "online_api/v3/" + AppSession.getInstance().settings["append_kam_path_folder"].toString() + "/" + "get_behalf_client_details"
        val params = HashMap<String, String>()
        params["user_id"] = SessionManager.getSetting("user_id")
        params["company_code"] = ThemeConfig.getBrandToken()
        ApiClient.postTimed(
            this,
            url,
            params,
            false,
            "KamDetailsFragment",
            "Kam/get_behalf_client_details",
            object : ApiClient.RequestCallback {
                override fun onStart() {}
                override fun onSuccess(response: String) {
                    val activity = this@CreateKamMultiOrderActivity
                    try {
                        val jsonArray = JSONObject(response).getJSONArray("behalf_client_details")
                        if (jsonArray.length() > 0) {
                            AppSession.getInstance().ClientCompany.clear()
                            val length = jsonArray.length()
                            for (i in 0 until length) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                // The placeholder is added on the first pass only, so it exists
                                // only when at least one company came back.
                                if (i == 0) {
                                    val placeholder = ClientItem()
                                    placeholder.id = ""
                                    placeholder.name = "SELECT"
                                    AppSession.getInstance().ClientCompany.add(placeholder)
                                }
                                val company = ClientItem()
                                company.id = jsonObject.getString("id")
                                company.name = jsonObject.getString("company_name")
                                AppSession.getInstance().ClientCompany.add(company)
                            }
                            val clientCompanies = AppSession.getInstance().ClientCompany
                            val names = ArrayList<String>()
                            for (position in 0 until clientCompanies.size) names.add(clientCompanies[position].name)
                            val adapterItems = ArrayList(names)
                            activity.clientCompanyAdapter = ArrayAdapter(
                                activity,
                                android.R.layout.simple_spinner_item,
                                adapterItems
                            )
                            activity.clientCompanyAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            // Resets the chosen client to the placeholder's empty id, matching the
                            // newly installed adapter's first entry.
                            activity.selectedClientId = AppSession.getInstance().ClientCompany[0].id
                            val spinner = activity.clientCompanySpinner
                            if (spinner != null) {
                                spinner.adapter = activity.clientCompanyAdapter
                            }
                        }
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }

                override fun onError(error: VolleyError) {
                    ToastHelper.show(
                        this@CreateKamMultiOrderActivity,
                        0,
                        "Something went wrong"
                    )
                }
            }
        )
    }

    /**
     * Loads retailers ("R") or distributors ("D"), case-insensitive, into AppSession lists. A
     * retailer load clears the list at once, before the reply arrives. The current
     * selectedDistributorId is always sent, so retailers are requested with whatever distributor
     * is chosen, empty before any distributor has loaded.
     */
    fun loadPartners(type: String) {
        val baseUrl = getApiConfig().baseUrl
        var url = baseUrl + "online_api/v3/"
        if (type.equals("R", ignoreCase = true)) {
            url += AppSession.getInstance().settings["append_kam_path_folder"].toString() + "/" + "get_retailer"
            AppSession.getInstance().Retailer.clear()
        } else if (type.equals("D", ignoreCase = true)) {
            url += AppSession.getInstance().settings["append_kam_path_folder"].toString() + "/" + "get_distributor"
        }
        val params = HashMap<String, String>()
        params["client_type"] = SessionManager.getSetting("client_type", "1")
        params["user_id"] = SessionManager.getSetting("user_id")
        params["distributor_client_master_id"] = selectedDistributorId
        ApiClient.postTimed(
            this,
            url,
            params,
            false,
            "JewelKam/get_distributor",
            "JewelKam/get_distributor",
            object : ApiClient.RequestCallback {
                override fun onStart() {}
                override fun onSuccess(response: String) {
                    var clientType = ""
                    val defaultClientType = "1"
                    val partnerType = type
                    val activity = this@CreateKamMultiOrderActivity
                    try {
                        val jsonArray = JSONObject(response).getJSONArray("final_result")
                        // A session retailer id other than "0" is taken as the one to preselect
                        // before the list is scanned.
                        if (AppSession.getInstance().retailerId != "0") {
                            activity.selectedRetailerId = AppSession.getInstance().retailerId
                        }
                        if (jsonArray.length() > 0) {
                            if (partnerType.equals("R", ignoreCase = true)) {
                                AppSession.getInstance().Retailer.clear()
                                val length = jsonArray.length()
                                var selectedIndex = 0
                                // Finds the position of the preselected retailer by id, ignoring
                                // case; with no match the spinner shows position 0. Example:
                                // preselected id "42" and returned ids ["7", "42"] give position
                                // 1.
                                for (position in 0 until length) {
                                    val jsonObject = jsonArray.getJSONObject(position)
                                    val retailer = RetailerInfo()
                                    retailer.id = jsonObject.getString("id")
                                    retailer.name = jsonObject.getString("name")
                                    AppSession.getInstance().Retailer.add(retailer)
                                    if (activity.selectedRetailerId.equals(jsonObject.getString("id"), ignoreCase = true)) {
                                        selectedIndex = position
                                    }
                                }
                                val retailers = AppSession.getInstance().Retailer
                                val names = ArrayList<String>()
                                for (position in 0 until retailers.size) names.add(retailers[position].name)
                                val adapterItems = ArrayList(names)
                                activity.retailerAdapter = ArrayAdapter(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    adapterItems
                                )
                                activity.retailerAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                activity.selectedRetailerId = AppSession.getInstance().Retailer[0].id
                                activity.retailerSpinner?.adapter = activity.retailerAdapter
                                activity.retailerSpinner?.setSelection(selectedIndex)
                                // With client_type "4" (a missing or empty setting counts as "1")
                                // the retailer spinner is re-enabled, since the JSON error path
                                // below disables it.
                                var userClientType = AppSession.getInstance().settings["client_type"]
                                if (userClientType == null) userClientType = ""
                                if ((if (userClientType.isEmpty()) "1" else userClientType).equals("4", ignoreCase = true)) {
                                    val spinner = activity.retailerSpinner
                                    if (spinner != null) {
                                        spinner.isEnabled = true
                                    }
                                }
                            } else if (partnerType.equals("D", ignoreCase = true)) {
                                // Each distributor is stored as a Credential with the id in
                                // username and the name in password, and the first distributor
                                // becomes selectedDistributorId.
                                AppSession.getInstance().Distributor.clear()
                                val length = jsonArray.length()
                                for (position in 0 until length) {
                                    val jsonObject = jsonArray.getJSONObject(position)
                                    val distributor = Credential()
                                    distributor.username = jsonObject.getString("id")
                                    distributor.password = jsonObject.getString("name")
                                    AppSession.getInstance().Distributor.add(distributor)
                                }
                                val distributors = AppSession.getInstance().Distributor
                                val names = ArrayList<String>()
                                for (position in 0 until distributors.size) names.add(distributors[position].password)
                                val adapterItems = ArrayList(names)
                                activity.distributorAdapter = ArrayAdapter(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    adapterItems
                                )
                                activity.distributorAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                activity.selectedDistributorId = AppSession.getInstance().Distributor[0].username
                                val spinner = activity.distributorSpinner
                                if (spinner != null) {
                                    spinner.adapter = activity.distributorAdapter
                                }
                            }
                        }
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                        val userClientType = AppSession.getInstance().settings["client_type"]
                        if (userClientType != null) {
                            clientType = userClientType
                        }
                        // Unparseable JSON while loading retailers for client type "4" leaves the
                        // spinner with an empty adapter and disabled. Example: client_type ""
                        // counts as "1", so nothing changes.
                        if ((if (clientType.isNotEmpty()) clientType else defaultClientType).equals("4", ignoreCase = true) &&
                            partnerType.equals("R", ignoreCase = true)
                        ) {
                            val spinner = activity.retailerSpinner
                            if (spinner != null) {
                                spinner.adapter = ArrayAdapter(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    ArrayList<String>()
                                )
                                val view = activity.retailerSpinner
                                view!!.isEnabled = false
                            }
                        }
                    }
                }

                // Any network failure for either partner type shows the server_error toast and
                // leaves the lists as they are.
                override fun onError(error: VolleyError) {
                    val context: Context = this@CreateKamMultiOrderActivity
                    ToastHelper.show(context, 0, context.getString(R.string.server_error))
                }
            }
        )
    }

    /**
     * Returns the name of the first field whose shortName is "distributor" ignoring case, looking
     * in rows and then secondaryFieldList; with no such field it returns "Distributor".
     */
    fun getDistributorLabel(): String {
        var field: FormField? = null
        for (item in rows) {
            if (item.shortName.equals("distributor", ignoreCase = true)) {
                field = item
                break
            }
        }
        if (field == null) {
            for (index in 0 until secondaryFieldList.size) {
                val item = secondaryFieldList[index]
                if (item.shortName.equals("distributor", ignoreCase = true)) {
                    field = item
                    break
                }
            }
        }
        return if (field != null) field.name else "Distributor"
    }

    fun getApiConfig(): ApiConfig {
        return apiConfigLazy.value as ApiConfig
    }

    /**
     * Refreshes the whole list and hides it (visibility 8) when empty. It then sums item weights
     * from each item's details map, multiplying by quantity when oms_multiple_wt_qty is "Yes".
     * Single mode reads "single_wt". Range mode reads "from_wt" and "to_wt". Example: single
     * weights 1.5 and 2.25 with quantities 2 and 1 total 5.25; range 1.0 to 1.2 with quantity 3
     * totals 3.0 to 3.6.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateWeightTotal() {
        multiOrderAdapter?.notifyDataSetChanged()
        val isEmpty = selectedItems.isEmpty()
        binding.itemsRecycler.visibility = if (!isEmpty) 0 else 8
        val weightKey: String =
            if (AppSession.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true))
                "single_wt" else "wt"
        var fromTotal = 0.0
        var toTotal = 0.0
        for (index in 0 until selectedItems.size) {
            val details = selectedItems[index].details
            val quantity =
                if (AppSession.getInstance().settings["oms_multiple_wt_qty"].equals("Yes", ignoreCase = true))
                    java.lang.Double.parseDouble(AppUtils.toDecimalString(details["quantity"]))
                else 1.0
            if (AppSession.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true)) {
                fromTotal =
                    java.lang.Double.parseDouble(AppUtils.toDecimalString(details[weightKey])) * quantity + fromTotal
            } else {
                val decimalString = AppUtils.toDecimalString(details["from_$weightKey"])
                fromTotal = java.lang.Double.parseDouble(decimalString) * quantity + fromTotal
                toTotal = java.lang.Double.parseDouble(
                    AppUtils.toDecimalString(details["to_$weightKey"])
                ) * quantity + toTotal
            }
        }
        // Both totals are formatted with the digit count "3", and range mode joins them with " to
        // ", matching the text set in onCreate.
        val totalText =
            if (AppSession.getInstance().settings["kam_weight_field_type"].equals("single", ignoreCase = true))
                b_2.formatDecimalsWithDigits("3", fromTotal)
            else b_2.formatDecimalsWithDigits("3", fromTotal) + " to " + b_2.formatDecimalsWithDigits("3", toTotal)
        binding.totalWeightText.text = totalText
        // Same one-item rule as setAddButtonsEnabled: when more than one item is not allowed, the
        // add-by buttons show only while the list is empty.
        if (AppSession.getInstance().settings["allow_more_than_one_item_in_order_oms"].equals("No", ignoreCase = true)) {
            ViewUtils.setVisible(binding.addByDesignNoButton, selectedItems.isEmpty())
            ViewUtils.setVisible(binding.addByImageButton, selectedItems.isEmpty())
        }
    }
}
