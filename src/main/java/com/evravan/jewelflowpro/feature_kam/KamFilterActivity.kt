/*
 * Builds a filter form from field definitions fetched from the server and prefills it with values
 * passed in by the caller. onCreate binds the layout, copies the `filterParams` extra into
 * `filterParams`, styles the two bottom buttons and posts `fetch_order_filter_param` with a
 * response listener. `buildFilterForm` walks a `FormField` list in order and creates one widget
 * group per field. It stores each widget in a map keyed by the field's key, and later fields look
 * up earlier ones to decide whether they start hidden. Retailer, distributor and behalf-client
 * fields start their own requests through `ApiClient`, each with its own listener.
 */
package com.evravan.jewelflowpro.feature_kam

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.widget.NestedScrollView
import api.ApiConfig
import app.base.BaseActivity
import requestapproval.ApprovalDateSetListener
import app.catalogue.BoundClickListener
import app.catalogue.click.CatalogueClickListener
import androidx.core.content.ContextCompat as ColorResolver
import app.compat2.ParcelableCompat
import app.config2.ThemeConfig
import app.dispatch.MultiCaseSupplier
import app.dispatch2.DispatchListener
import app.dispatch2.ViewClickHandler
import app.handlers.BehalfClientResponseListener
import app.handlers.BehalfClientSelectListener
import app.handlers.CompanyPersonSelectListener
import app.handlers.DateFieldClickListener
import app.handlers.DistributorSelectListener
import app.handlers.FieldVisibilityListener
import app.handlers.FilterApplyClickListener
import app.handlers.FilterFieldsListener
import app.handlers.KamSpinnerAdapter
import app.handlers.RetailerDistributorListener
import app.handlers.RetailerSelectListener
import app.presenter.ButtonSelector
import theme.ThemeColors
import app.ui.dialogs.ToolbarHelper
import app.util3.AppSession
import app.util3.DrawableFactory
import app.util3.SessionManager
import app.util3.ViewUtils
import app.view.ViewStateHandler
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.BehalfUser
import com.evravan.jewelflowpro.common.models.Credential
import com.evravan.jewelflowpro.common.models.DateRangePair
import com.evravan.jewelflowpro.common.models.EditTextPair
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.common.models.MultiSelectField
import com.evravan.jewelflowpro.common.models.NamedItem
import com.evravan.jewelflowpro.common.models.RetailerInfo
import com.evravan.jewelflowpro.common.models.SpinnerPair
import com.evravan.jewelflowpro.common.models.SpinnerSelection
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import java.util.Calendar
import listeners.ActionClickListener
import network.ApiClient
import ui.binding.ScreenBinding

class KamFilterActivity : BaseActivity() {
    /**
     * Assigned in onCreate only after every required view is found. Being lateinit, reading it
     * earlier throws `UninitializedPropertyAccessException`. `buildFilterForm` and
     * `addRangeTextField` read `binding.footer`'s typeface, so the form can only be built after
     * onCreate has bound the layout.
     */
    lateinit var binding: ScreenBinding
    /**
     * Resolved on the first `getApiConfig()` call, not when the activity is constructed. Every
     * request URL in this class starts with its `baseUrl`.
     */
    val apiConfigLazy: Lazy<ApiConfig> = lazy(MultiCaseSupplier(this, 6)) as Lazy<ApiConfig>
    val distributorList: ArrayList<FormField> =
        ArrayList()
    /**
     * Size given to each MaterialEditText floating label. onCreate lowers it from 37 to 29 on
     * tablets before requesting the form, and each input reads it only when it is created. A
     * change made after the form is built therefore reaches no existing input.
     */
    var floatingLabelSize = 37
    /**
     * `textSize` is used for input and value text, `labelSize` for field titles, and
     * `smallSpacing` is passed through `ViewUtils.dimenToPixels` for the top margin and padding of
     * titles.
     */
    val textSize = 16
    val labelSize = 14
    val smallSpacing = 6

    // Appended to the title of required fields
    val requiredMarker = "<font color='#EE0000'>  *</font>"
    /**
     * Each of these maps holds one kind of widget and is keyed by `FormField.key`. If the same key
     * is built twice, `put` keeps only the later widget. This map holds the inputs of "Textfield"
     * fields.
     */
    val textFieldViews: HashMap<String, MaterialEditText> =
        HashMap<String, MaterialEditText>()
    /**
     * One entry per "quantity_with_unit" field, pairing the number input with its unit spinner and
     * the field's option list. The entry is stored even when the spinner was never added to the
     * screen.
     */
    val quantityFieldViews: HashMap<String, SpinnerSelection> =
        HashMap<String, SpinnerSelection>()
    /**
     * From/to input pairs created by `addRangeTextField` for "RangeTextfield" fields.
     */
    val rangeFieldViews: HashMap<String, EditTextPair> =
        HashMap<String, EditTextPair>()
    val cellModels: HashMap<String, SpinnerPair> =
        HashMap<String, SpinnerPair>()
    /**
     * Tappable date text views of "date_picker" fields.
     */
    val dateFieldViews: HashMap<String, TextView> =
        HashMap<String, TextView>()
    /**
     * From/to text view pairs created by `addDateRangeField` for "DateRange" fields.
     */
    val dateRangeViews: HashMap<String, DateRangePair> =
        HashMap<String, DateRangePair>()
    /**
     * Holds more than retailer spinners. The distributor spinner and every spinner-mode "Dropdown"
     * are also stored here, and spinner-mode dependency checks in `buildFilterForm` look up the
     * controlling field in this map.
     */
    val retailerSpinners: HashMap<String, Spinner> =
        HashMap<String, Spinner>()
    /**
     * The behalf-client spinner (`addBehalfClientField`) and the behalf-user spinner, keyed by
     * their field keys.
     */
    val behalfSpinners: HashMap<String, Spinner> =
        HashMap<String, Spinner>()
    /**
     * ButtonSelector instances for button-mode "Dropdown" and "MultiselectDropdown" fields. Both
     * "Textfield" and button-mode "Dropdown" dependency checks consult this map.
     */
    val dropdownButtons: HashMap<String, ButtonSelector> =
        HashMap<String, ButtonSelector>()
    /**
     * Title views from `addFieldTitle` and `addFormLabel`. A "DateRange" field adds two labels
     * under one key, so only its "To" label remains here.
     */
    val labelViews: HashMap<String, TextView> =
        HashMap<String, TextView>()
    /**
     * Text views of "Label" fields, whose text is the first option.
     */
    val staticLabelViews: HashMap<String, TextView> =
        HashMap<String, TextView>()
    /**
     * Multi-line inputs of "TextArea" fields.
     */
    val textAreaViews: HashMap<String, MaterialEditText> =
        HashMap<String, MaterialEditText>()
    /**
     * Display views of the `vendor_id`, `category_id` and `filter_client_master_id` dropdowns,
     * together with the id and name lists parsed from `filterParams`.
     */
    val multiSelectViews: HashMap<String, MultiSelectField> =
        HashMap<String, MultiSelectField>()
    /**
     * Direct references to the searchable spinners and adapters, set when the matching field is
     * built. They stay null when the form has no such field. A second field of the same kind
     * replaces the reference.
     */
    var retailerSpinner: CustomSearchableSpinner? = null
    var distributorSpinner: CustomSearchableSpinner? = null
    var retailerAdapter: ArrayAdapter<String>? = null
    var distributorAdapter: ArrayAdapter<String>? = null
    var behalfClientSpinner: CustomSearchableSpinner? = null
    var behalfUserSpinner: CustomSearchableSpinner? = null
    var behalfClientAdapter: ArrayAdapter<String>? = null
    var behalfUserAdapter: ArrayAdapter<String>? = null
    var defaultSearchText: String = ""
    /**
     * Sent as `distributor_client_master_id` on every `loadFilterOptions` request. It is an empty
     * string until something assigns it.
     */
    var distributorClientId: String = ""
    public var placeholderText: String = ""
    var selectedText: String = ""
    /**
     * Prefill values received from the launching intent. Lookups scan in order and take the first
     * exact key match. A field's own key gives its value, `key + "_name"` gives display names for
     * multi-select dropdowns, and the date range reads the fixed keys `filter_order_from_date` and
     * `filter_order_to_date`.
     */
    val filterParams: ArrayList<NamedItem> = ArrayList<NamedItem>()
    /**
     * Registered as a property initializer, so it exists before the activity reaches STARTED.
     * AndroidX requires `registerForActivityResult` to be called by then. Results of launches made
     * through it go to the DispatchListener callback.
     */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            DispatchListener(this, 17) as ActivityResultCallback<ActivityResult>
        )

    /**
     * Inflates and binds the layout, applies theme colours, then requests the filter definitions.
     * The flat chain of null checks means any missing view skips the setup and reaches the
     * exception at the end.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Inflated without a parent and without attaching, because `root` becomes the content view
        // itself below.
        val inflate: View =
            getLayoutInflater().inflate(R.layout.activity_filter_layout, null as ViewGroup?, false)
        // `id` always holds the id of the view being looked up when a lookup fails. For example,
        // if `btnApply` is absent, `id` is `R.id.btnApply` when control reaches the throw, so the
        // message names that view's resource.
        var id: Int = R.id.btnReset
        val btnReset: TextView? = com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btnReset)
        if (btnReset != null) {
            id = R.id.btnApply
            val btnApply: TextView? = com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btnApply)
            if (btnApply != null) {
                id = R.id.linBottombuttonsLayout
                val linBottombuttonsLayout: LinearLayout? =
                    com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.linBottombuttonsLayout)
                if (linBottombuttonsLayout != null) {
                    id = R.id.mainContentLayoutfull
                    val mainContentLayoutfull: LinearLayout? =
                        com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.mainContentLayoutfull)
                    if (mainContentLayoutfull != null) {
                        id = R.id.nestedScrollView
                        val nestedScrollView: NestedScrollView? =
                            com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.nestedScrollView)
                        if (nestedScrollView != null) {
                            id = R.id.txtHeaderTitle
                            val txtHeaderTitle: TextView? =
                                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.txtHeaderTitle)
                            if (txtHeaderTitle != null) {
                                // The layout's root must be a LinearLayout; any other root type
                                // fails this cast with a ClassCastException.
                                val root: LinearLayout = inflate as LinearLayout
                                this.binding = ScreenBinding(
                                    root,
                                    btnApply,
                                    btnReset,
                                    linBottombuttonsLayout,
                                    mainContentLayoutfull,
                                    nestedScrollView,
                                    txtHeaderTitle
                                )
                                // Setting the content view before the form is requested keeps the
                                // containers and the `binding` property ready for any code that
                                // builds fields into them.
                                setContentView(root)

                                // The extra is read by key "filterParams". From API 33 the read
                                // goes through ParcelableCompat, and older releases use the
                                // untyped `getParcelableArrayListExtra`. A missing extra is
                                // replaced by an empty list, so `filterParams` is never passed
                                // null here.
                                val intent: Intent? = getIntent()
                                if (intent != null) {
                                    val filterParams2: ArrayList<NamedItem> = this.filterParams
                                    val filterParams = if (Build.VERSION.SDK_INT >= 33) {
                                        ParcelableCompat.getFilterParams(intent)
                                    } else {
                                        intent.getParcelableArrayListExtra<NamedItem>("filterParams")
                                    }
                                    ThemeColors.addAll(
                                        filterParams2,
                                        filterParams ?: ArrayList<NamedItem>()
                                    )
                                }

                                // Sets the toolbar title to "Filter"; the null argument is passed
                                // through to ToolbarHelper as given.
                                ToolbarHelper().setupToolbar(this, null, "Filter")

                                // ViewUtils and DrawableFactory singletons are created on first
                                // need. This same check appears before their use throughout the
                                // class, so each block still works when it is the first to touch
                                // them.
                                if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                                // Tablets get the smaller floating-label size (29 instead of 37).
                                // This must happen here, before any input is created.
                                if (ViewUtils.isTabletCheck(this)) {
                                    this.floatingLabelSize = 29
                                }
                                // The scroll area takes the form background colour and the root
                                // takes the bottom-toolbar colour. Each `binding` property is cast
                                // to the view type it holds.
                                val formBackgroundColor: Int =
                                    ThemeColors.color("kam_form_bg_color")
                                (binding.textView as NestedScrollView).setBackgroundColor(
                                    formBackgroundColor
                                )
                                val toolbarBg: Int =
                                    ThemeColors.color("fsv_bottom_toolbar_bg_color")
                                (binding.rootView as LinearLayout).setBackgroundColor(toolbarBg)
                                val primaryBtnFgColor: Int =
                                    ThemeColors.color("btn_primary_foreground_color")
                                // `header` gets the primary button style, with the primary colour
                                // passed for both colour arguments of the stroke drawable.
                                binding.header.apply {
                                    this.setTextColor(primaryBtnFgColor)
                                    if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                                    this.background = DrawableFactory.createStrokeBackground(
                                        this@KamFilterActivity,
                                        ThemeColors.color("btn_primary_color"),
                                        ThemeColors.color("btn_primary_color"), 4, 2
                                    )
                                }
                                // `body` gets the secondary style: the secondary border colour
                                // with 0 as the second colour argument.
                                val secondaryBtnFgColor: Int =
                                    ThemeColors.color("btn_secondary_foreground_color")

                                (binding.body as TextView).apply {
                                    this.setTextColor(secondaryBtnFgColor)
                                    if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                                    this.background =
                                        DrawableFactory.createStrokeBackground(
                                            this@KamFilterActivity,
                                            ThemeColors.color("btn_secondary_border_color"),
                                            0, 4, 2
                                        )
                                }

                                // `header` and `body` each get their own click handler. The
                                // integer arguments select the behaviour inside those handler
                                // classes.
                                binding.header.setOnClickListener(FilterApplyClickListener(this, 0))
                                (binding.body as TextView).setOnClickListener(ViewClickHandler(this, 7))
                                // The URL joins `baseUrl`, "online_api/v3/", the
                                // `append_kam_path_folder` app setting and the endpoint. With a
                                // folder setting of "kam", the URL ends in
                                // "online_api/v3/kam/fetch_order_filter_param".
                                val stringBuilder: StringBuilder = StringBuilder()
                                stringBuilder.append(getApiConfig().baseUrl).append("online_api/v3/")
                                    .append(
                                        AppSession.getInstance().appSettings.get("append_kam_path_folder")
                                            .toString()
                                    ).append("/fetch_order_filter_param")
                                // Request body: `client_type` from ConfigStore and `user_id`
                                // resolved from the stored settings.
                                val hashMap: HashMap<String, String> =
                                    HashMap<String, String>()
                                val configStore: SessionManager.ConfigStore =
                                    SessionManager.ConfigStore
                                hashMap.put(
                                    "client_type",
                                    SessionManager.ConfigStore.getClientType()
                                )
                                hashMap.put(
                                    "user_id",
                                    SessionManager.ConfigStore.resolveSetting(
                                        configStore,
                                        "user_id"
                                    )
                                )
                                // The response goes to FilterFieldsListener, which is given this
                                // activity. "kamFilterActivity" and "fetch_order_filter_param" are
                                // passed as the two tag strings, and this is the only call in the
                                // class that passes true as the fourth argument.
                                ApiClient.postTimed(
                                    this,
                                    stringBuilder.toString(),
                                    hashMap,
                                    true,
                                    "kamFilterActivity",
                                    "fetch_order_filter_param",
                                    FilterFieldsListener(this)
                                )
                                // The success path ends here, so reaching the code below means one
                                // of the required views was not found.
                                return
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` turns the saved `id` into its resource name. The failure therefore
        // identifies the first missing view, not just the layout.
        throw NullPointerException(
            "Missing required view with ID: " + inflate.getResources()
                .getResourceName(id)
        )
    }

    /**
     * Adds a title line to `linearLayout` using the caller's text instead of `field.label`.
     * `addDateRangeField` uses it for the "From Date Range" and "To Date Range" labels. Styling
     * and the required marker match `addFieldTitle`.
     */
    fun addFormLabel(field: FormField, str: String?, linearLayout: LinearLayout) {
        val textView: TextView = TextView(this)
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        layoutParams.setMargins(0, ViewUtils.dimenToPixels(this, smallSpacing), 0, 0)
        textView.setLayoutParams(layoutParams)
        var str2: CharSequence? = str
        // The red marker is added when `required` is "1" (any case) or `dependsOn` is non-empty.
        // For example, required "0" with dependsOn "order_type" still shows the marker, while
        // required "0" with an empty or null dependsOn shows plain text.
        if (!field.required.equals("1", ignoreCase = true) && (field.dependsOn == null || field.dependsOn.length <= 0)) {
            str2 = str
        } else {
            // `Html.fromHtml` renders the font tag in `requiredMarker` as red text. Without it the
            // raw tag would appear in the label.
            str2 = Html.fromHtml(str + this.requiredMarker)
        }
        textView.setText(str2)
        textView.setTextSize(labelSize.toFloat())
        textView.setTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        textView.setPadding(0, ViewUtils.dimenToPixels(this, smallSpacing), 0, 10)
        textView.setAlpha(0.8f)
        linearLayout.addView(textView)
        // Stored under `field.key`, so a second label for the same field replaces the first in
        // `labelViews`.
        labelViews.put(field.key, textView)
    }

    /**
     * Creates the title above a field and returns it so callers can hide the title together with
     * the field when a dependency is not met. The result is also stored in `labelViews` by key.
     */
    fun addFieldTitle(field: FormField, group: ViewGroup): TextView {
        val textView: TextView = TextView(this)
        val layoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-1, -2)
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        layoutParams.setMargins(0, ViewUtils.dimenToPixels(this, smallSpacing), 0, 0)
        textView.setLayoutParams(layoutParams)
        val charSequence: CharSequence?
        if (field.required.equals("1", ignoreCase = true) || field.dependsOn != null && field.dependsOn.length > 0) {
            charSequence = Html.fromHtml(field.label + requiredMarker)
        } else {
            charSequence = field.label
        }
        textView.setText(charSequence)
        textView.setTextSize(labelSize.toFloat())
        textView.setTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        textView.setPadding(0, ViewUtils.dimenToPixels(this, smallSpacing), 0, 10)
        textView.setAlpha(0.8f)
        group.addView(textView)
        labelViews.put(field.key, textView)
        return textView
    }

    /**
     * Builds the behalf-client row: a title, a searchable spinner that fills the width, and an
     * "Add" button. It also starts the request for behalf-client details.
     */
    fun addBehalfClientField(field: FormField, group: ViewGroup) {
        addFieldTitle(field, group)
        val spinner: CustomSearchableSpinner = CustomSearchableSpinner(this)
        // The session's behalf-client list is reset to an empty list before the request is sent.
        AppSession.getInstance().behalfClients = ArrayList()
        val stringBuilder = StringBuilder()
        // Same URL pattern as onCreate, ending in "/get_behalf_client_details".
        stringBuilder.append(getApiConfig().baseUrl).append("online_api/v3/")
            .append(AppSession.getInstance().appSettings.get("append_kam_path_folder").toString())
            .append("/get_behalf_client_details")
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        // The body carries `user_id` and the `company_code` from `ThemeConfig.getBrandToken()`.
        hashMap.put(
            "user_id",
            SessionManager.ConfigStore.resolveSetting(
                SessionManager.localIpAddress,
                "user_id"
            )
        )
        hashMap.put("company_code", ThemeConfig.getBrandToken())
        // BehalfClientResponseListener receives the response. The tags name "KamDetailsFragment"
        // even though this request comes from the filter screen.
        ApiClient.postTimed(
            this,
            stringBuilder.toString(),
            hashMap,
            false,
            "KamDetailsFragment",
            "Kam/get_behalf_client_details",
            BehalfClientResponseListener(this)
        )
        // Orientation 0 is horizontal and gravity 16 centres vertically, so the spinner and button
        // sit side by side on one line.
        val linearLayout: LinearLayout = LinearLayout(this)
        linearLayout.setOrientation(0)
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.setMargins(0, 10, 0, 15)
        layoutParams.gravity = 16
        linearLayout.setGravity(16)
        linearLayout.setLayoutParams(layoutParams)
        val arrayList2: ArrayList<RetailerInfo> = AppSession.getInstance().retailers
        val arrayList4: ArrayList<String> = ArrayList<String>(arrayList2.map { it.name })
        // The adapter wraps a new list of names copied from the session, not the session list
        // itself. Later changes to the session list only show after the adapter's contents are
        // changed.
        val behalfClientAdapter3: ArrayAdapter<String> = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item, arrayList4
        )
        behalfClientAdapter = behalfClientAdapter3
        behalfClientAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Width 0 rule is not used here. Width is MATCH_PARENT with weight 1, so the spinner takes
        // whatever space the fixed-width button leaves.
        spinner.setLayoutParams(LinearLayout.LayoutParams(-1, -2, 1.0f))
        spinner.setTitle(field.label)
        if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
        spinner.setBackground(
            DrawableFactory.createFieldBackground(
                this,
                ThemeColors.color("login_register_bg_color"),
                ThemeColors.color("login_register_fg_color"),
                ThemeColors.color("login_register_fg_color")
            )
        )
        spinner.setAdapter(behalfClientAdapter)
        spinner.setOnItemSelectedListener(BehalfClientSelectListener(this))
        // The button is 65 by 40 (through `dimenToPixels`), sits 8 from the spinner and has 4 of
        // horizontal padding. Gravity 17 centres its text.
        val button: Button = Button(this)
        ViewUtils.ThemeSetup.getInstance()
        val dimenToPixels: Int = ViewUtils.dimenToPixels(this, 65)
        ViewUtils.ThemeSetup.getInstance()
        val buttonHeight: Int = ViewUtils.dimenToPixels(this, 40)
        val layoutParams2: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            dimenToPixels,
            buttonHeight
        )
        ViewUtils.ThemeSetup.getInstance()
        layoutParams2.setMargins(ViewUtils.dimenToPixels(this, 8), 0, 0, 0)
        button.setLayoutParams(layoutParams2)
        button.setGravity(17)
        ViewUtils.ThemeSetup.getInstance()
        val paddingStart: Int = ViewUtils.dimenToPixels(this, 4)
        ViewUtils.ThemeSetup.getInstance()
        button.setPadding(
            paddingStart,
            0,
            ViewUtils.dimenToPixels(this, 4),
            0
        )
        button.setText("Add")
        if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
        val borderColor: Int = ThemeColors.color("nav_secondary_bar_button_border")
        val backgroundColor: Int = ThemeColors.color("nav_secondary_bar_button_bg")
        ViewUtils.ThemeSetup.getInstance()
        button.setBackground(
            DrawableFactory.createStrokeBackground(
                this, borderColor, backgroundColor, ViewUtils.dimenToPixels(this, 2), 2
            )
        )
        button.setTextColor(ThemeColors.color("nav_secondary_bar_button_fg"))
        // Unit 2 is `TypedValue.COMPLEX_UNIT_SP`, so the text is 14sp and follows the user's font
        // scale.
        button.setTextSize(2, 14.0f)
        // The same listener class as the Apply button, with a different integer argument.
        button.setOnClickListener(FilterApplyClickListener(this, 1))
        linearLayout.addView(spinner)
        linearLayout.addView(button)
        // Registered under the field key in `behalfSpinners` and also kept in
        // `behalfClientSpinner` for direct access.
        behalfSpinners.put(field.key, spinner)
        group.addView(linearLayout)
        behalfClientSpinner = spinner
    }

    /**
     * Builds a row of two numeric inputs separated by a dash, prefilled from `defaultSelect`, and
     * stores the pair in `rangeFieldViews`.
     */
    fun addRangeTextField(field: FormField, group: ViewGroup) {
        addFieldTitle(field, group)
        val linearLayout: LinearLayout = LinearLayout(this@KamFilterActivity)
        linearLayout.setOrientation(0)
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.gravity = 16
        linearLayout.setGravity(16)
        linearLayout.setLayoutParams(layoutParams)
        val materialEditText: MaterialEditText = MaterialEditText(this@KamFilterActivity)
        // Width 0 with weight 1 on both inputs makes them share the row equally around the
        // wrap-content dash.
        materialEditText.setLayoutParams(LinearLayout.LayoutParams(0, -2, 1.0f))
        materialEditText.setTextSize(textSize.toFloat())
        materialEditText.setHint(getString(R.string.from))
        materialEditText.setFloatingLabelText(getString(R.string.from))
        materialEditText.setInnerPadding(10, 0, 0)
        materialEditText.setFloatingLabel(2)
        materialEditText.setFloatingLabelTextSize(this.floatingLabelSize)
        materialEditText.setAccentTypeface((binding.footer as TextView).typeface)
        materialEditText.setSingleLine()
        // Digits and a decimal point are allowed but not a sign, because `TYPE_NUMBER_FLAG_SIGNED`
        // is not set.
        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        // IME action 5 is NEXT, so the keyboard moves from the first input to the second. The
        // second input uses 6 (DONE).
        materialEditText.setImeOptions(5)
        materialEditText.setPrimaryColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText.setLabelColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText.setHintColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText.setMetTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText.setBaseColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText.setUnderlineColor(ThemeColors.color("kam_cell_title_fg_color"))
        linearLayout.addView(materialEditText)
        // The dash is a plain TextView with 8 of margin on each side.
        val textView: TextView = TextView(this@KamFilterActivity)
        val layoutParams2: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        val marginStart: Int = ViewUtils.dimenToPixels(this@KamFilterActivity, 8)
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        layoutParams2.setMargins(marginStart, 0, ViewUtils.dimenToPixels(this@KamFilterActivity, 8), 0)
        textView.setLayoutParams(layoutParams2)
        textView.setText("-")
        textView.setTextColor(ColorResolver.getColor(this@KamFilterActivity, R.color.auto_col))
        linearLayout.addView(textView)
        val materialEditText2: MaterialEditText = MaterialEditText(this@KamFilterActivity)
        materialEditText2.setLayoutParams(LinearLayout.LayoutParams(0, -2, 1.0f))
        materialEditText2.setTextSize(textSize.toFloat())
        materialEditText2.setHint(getString(R.string.order_to_date_label))
        materialEditText2.setFloatingLabelText(getString(R.string.order_to_date_label))
        materialEditText2.setInnerPadding(10, 0, 0)
        materialEditText2.setFloatingLabel(2)
        materialEditText2.setFloatingLabelTextSize(this.floatingLabelSize)
        materialEditText2.setAccentTypeface((binding.footer as TextView).typeface)
        materialEditText2.setSingleLine()
        materialEditText2.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        materialEditText2.setImeOptions(6)
        materialEditText2.setPrimaryColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText2.setLabelColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText2.setHintColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText2.setMetTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText2.setBaseColor(ThemeColors.color("kam_cell_title_fg_color"))
        materialEditText2.setUnderlineColor(ThemeColors.color("kam_cell_title_fg_color"))
        linearLayout.addView(materialEditText2)
        // `defaultSelect` is split on "-", and each side fills its own input. For "10-20", From
        // gets "10" and To gets "20". For "10", only From is set. A leading minus such as "-5"
        // yields an empty From and a To of "5", so negative bounds cannot be prefilled.
        if (!(field.defaultSelect == null || field.defaultSelect.length <= 0)) {
            val array: Array<String> = Regex("-").split(field.defaultSelect, 0).toTypedArray()
            if (array.size != 0 && array[0] != null) {
                materialEditText.setText(array.get(0))
            }
            if (array.size >= 2 && array[1] != null) {
                materialEditText2.setText(array.get(1))
            }
        }
        group.addView(linearLayout)
        // Stored after the row is added, as a pair in from/to order.
        rangeFieldViews.put(field.key, EditTextPair(materialEditText, materialEditText2))
    }

    /**
     * Builds two side-by-side date columns, "From" and "To". Each column has its own label and a
     * tappable text view. No `addFieldTitle` is used, so the field's own label is never shown.
     */
    fun addDateRangeField(field: FormField, group: ViewGroup) {
        val linearLayout: LinearLayout = LinearLayout(this)
        linearLayout.setOrientation(0)
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        // The outer row gets a bottom margin of 12 and centres its children vertically. Each inner
        // column is vertical with weight 1 and 4dp of inner gap.
        layoutParams.setMargins(0, 0, 0, ViewUtils.dimenToPixels(this, 12))
        layoutParams.gravity = 16
        linearLayout.setLayoutParams(layoutParams)
        linearLayout.setGravity(16)
        val linearLayout2: LinearLayout = LinearLayout(this)
        linearLayout2.setOrientation(1)
        val layoutParams2: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
        layoutParams2.setMargins(0, 0, ViewUtils.dpToPx(4).toInt(), 0)
        linearLayout2.setLayoutParams(layoutParams2)
        // Both `addFormLabel` calls use the same `field.key`, so `labelViews` ends up holding the
        // "To Date Range" label.
        addFormLabel(field, "From Date Range", linearLayout2)
        val textView: TextView = TextView(this)
        textView.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
        textView.setTextSize(textSize.toFloat())
        // Searches `filterParams` for the fixed key "filter_order_from_date", whatever the field's
        // key is. The first match wins, and no match leaves `namedItem` null.
        val list: ArrayList<NamedItem> = filterParams
        val iterator: MutableIterator<NamedItem> = list.iterator()
        var namedItem: NamedItem?
        while (true) {
            if (!iterator.hasNext()) {
                namedItem = null
                break
            }
            namedItem = iterator.next()
            if (namedItem.key == "filter_order_from_date") {
                break
            }
        }
        val namedItem2: NamedItem? = namedItem
        // Shows "SELECT" when no prefill exists or the stored value is null.
        textView.setText(namedItem2?.value ?: "SELECT")
        textView.setHintTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        textView.setTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        textView.setPadding(ViewUtils.dpToPx(8).toInt(), 0, ViewUtils.dpToPx(8).toInt(), 0)
        textView.setSingleLine()
        if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
        textView.setBackground(
            DrawableFactory.createFieldBackground(
                textView.getContext(), ThemeColors.color(
                    "kam_form_bg_color"
                ), ThemeColors.color("kam_cell_title_fg_color"), ThemeColors.color(
                    "kam_cell_title_fg_color"
                )
            )
        )
        textView.setGravity(16)
        // Tapping the From view opens its date selection through DateFieldClickListener. The To
        // view below uses CatalogueClickListener instead.
        textView.setOnClickListener(DateFieldClickListener(textView, this, 0))
        linearLayout2.addView(textView)
        val linearLayout3: LinearLayout = LinearLayout(this)
        linearLayout3.setOrientation(1)
        val layoutParams3: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
        layoutParams3.setMargins(ViewUtils.dpToPx(4).toInt(), 0, 0, 0)
        linearLayout3.setLayoutParams(layoutParams3)
        addFormLabel(field, "To Date Range", linearLayout3)
        val textView2: TextView = TextView(this)
        textView2.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
        textView2.setTextSize(textSize.toFloat())
        // Same search as above, but for the fixed key "filter_order_to_date".
        val list2: ArrayList<NamedItem> = filterParams
        val iterator2: MutableIterator<NamedItem> = list2.iterator()
        var namedItem3: NamedItem?
        while (true) {
            if (!iterator2.hasNext()) {
                namedItem3 = null
                break
            }
            namedItem3 = iterator2.next()
            if (namedItem3.key == "filter_order_to_date") {
                break
            }
        }
        val namedItem4: NamedItem? = namedItem3
        textView2.setText(namedItem4?.value ?: "SELECT")
        textView2.setHintTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        textView2.setTextColor(ThemeColors.color("kam_cell_title_fg_color"))
        textView2.setPadding(ViewUtils.dpToPx(8).toInt(), 0, ViewUtils.dpToPx(8).toInt(), 0)
        textView2.setSingleLine()
        if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
        textView2.setBackground(
            DrawableFactory.createFieldBackground(
                textView2.getContext(), ThemeColors.color(
                    "kam_form_bg_color"
                ), ThemeColors.color("kam_cell_title_fg_color"), ThemeColors.color(
                    "kam_cell_title_fg_color"
                )
            )
        )
        textView2.setGravity(16)
        textView2.setOnClickListener(CatalogueClickListener(3, textView2, this))
        linearLayout3.addView(textView2)
        linearLayout.addView(linearLayout2)
        linearLayout.addView(linearLayout3)
        group.addView(linearLayout)
        // The pair keeps both text views so their displayed dates can be read back by field key.
        val dateRangePair = DateRangePair()
        dateRangePair.fromView = textView
        dateRangePair.toView = textView2
        dateRangeViews.put(field.key, dateRangePair)
    }

    /**
     * Posts a request for retailer ("R") or distributor ("D") options. The code is compared
     * case-insensitively, and the same code is handed to the response listener.
     */
    fun loadFilterOptions(str: String) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(getApiConfig().baseUrl)
            .append("online_api/v3/")
        // Only the retailer branch clears the session's retailer list before requesting. The
        // distributor list is reset by the caller in `buildFilterForm` instead.
        if (str.equals("R", ignoreCase = true)) {
            stringBuilder.append(AppSession.getInstance().appSettings.get("append_kam_path_folder").toString())
                .append("/get_retailer")
            AppSession.getInstance().retailers.clear()
        } else if (str.equals("D", ignoreCase = true)) {
            stringBuilder.append(AppSession.getInstance().appSettings.get("append_kam_path_folder").toString())
                .append("/get_distributor")
        }
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        val configStore: SessionManager.ConfigStore =
            SessionManager.ConfigStore
        hashMap.put(
            "client_type",
            SessionManager.ConfigStore.getClientType()
        )
        hashMap.put(
            "user_id",
            SessionManager.ConfigStore.resolveSetting(configStore, "user_id")
        )
        // Sent on both retailer and distributor requests, including as an empty string when
        // nothing has set it.
        hashMap.put("distributor_client_master_id", distributorClientId)
        // RetailerDistributorListener gets the same "R" or "D" code, so one listener class handles
        // both kinds of response.
        ApiClient.postTimed(
            this,
            stringBuilder.toString(),
            hashMap,
            false,
            "JewelKam/get_distributor",
            "JewelKam/get_distributor",
            RetailerDistributorListener(this, str)
        )
    }

    /**
     * Returns the lazily created config. The first call creates it, and later calls return the
     * same instance.
     */
    fun getApiConfig(): ApiConfig {
        return this.apiConfigLazy.value
    }

    /**
     * Opens a date dialog that starts at the given calendar date, or today when it is null. The
     * chosen date is handed to ApprovalDateSetListener with the target text view.
     */
    public fun showDatePicker(textView: TextView, calendar: Calendar?, disablePastDates: Boolean) {
        var calendar: Calendar? = calendar
        if (calendar == null) {
            calendar = Calendar.getInstance()
        }
        // `Calendar.MONTH` is zero-based, and DatePickerDialog also expects a zero-based month, so
        // the value passes through unchanged.
        val datePickerDialog: DatePickerDialog = DatePickerDialog(
            this, ApprovalDateSetListener(
                textView, 1
            ), calendar!!.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
        // When set, the minimum is the start calendar's own instant. For example, passing today's
        // calendar blocks all earlier days, and passing a future date blocks everything before it.
        if (disablePastDates) {
            datePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime())
        }
        datePickerDialog.show()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0

        // Builds the filter form views from the field definitions returned by the server
        @JvmStatic
        fun buildFilterForm(kamFilterActivity: KamFilterActivity, viewGroup: ViewGroup, arrayList: ArrayList<FormField>) {
            // Fields are handled in list order, and the order matters. A field that `dependsOn`
            // another is only checked for hiding if the controlling field was built earlier in the
            // list. Types are matched case-insensitively. The `behalf_client_id` and
            // `behalf_user_id` keys are only reached when the type matches none of the listed
            // types. A field that matches nothing adds no views.
            for (field in arrayList) {
                val filterParams: ArrayList<NamedItem> = kamFilterActivity.filterParams
                val dropdownButtons: HashMap<String, ButtonSelector> = kamFilterActivity.dropdownButtons
                val textSize: Int = kamFilterActivity.textSize
                // "Textfield" becomes a single-line MaterialEditText under a title, with all
                // colours taken from `kam_cell_title_fg_color`.
                if (field.type.equals("Textfield", ignoreCase = true)) {
                    kamFilterActivity.addFieldTitle(field, viewGroup)
                    val materialEditText: MaterialEditText = MaterialEditText(kamFilterActivity)
                    materialEditText.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                    materialEditText.setTextSize(textSize.toFloat())
                    materialEditText.setFloatingLabelText(field.label)
                    materialEditText.setInnerPadding(10, 0, 0)
                    materialEditText.setFloatingLabel(0)
                    materialEditText.setPrimaryColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText.setBaseColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText.setLabelColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText.setHintColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText.setMetTextColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText.setUnderlineColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText.setFloatingLabelTextSize(kamFilterActivity.floatingLabelSize)
                    materialEditText.setAccentTypeface((kamFilterActivity.binding.footer as TextView).typeface)
                    materialEditText.setTypeface((kamFilterActivity.binding.footer as TextView).typeface)
                    materialEditText.setSingleLine()
                    // IME action 6 is DONE, which closes the keyboard instead of moving to the
                    // next field.
                    materialEditText.setImeOptions(6)
                    // Input types "number" and "mobile_number" (any case) get digits with a
                    // decimal point. Any other value, including null, gets plain text.
                    materialEditText.setInputType(
                        if (field.inputType != null && (field.inputType.equals("number", ignoreCase = true) ||
                                field.inputType.equals("mobile_number", ignoreCase = true))
                        ) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_TEXT
                    )
                    // Each later source overwrites the text: `value`, then the first option, then
                    // `defaultSelect`, then a `filterParams` entry with the same key. For example,
                    // value "A", options ["B"] and defaultSelect "C" show "C", and a prefill "D"
                    // shows "D".
                    if (field.value != null && field.value.length > 0) {
                        materialEditText.setText(field.value)
                    }
                    if (field.options != null && !field.options.isEmpty()) {
                        materialEditText.setText(field.options.get(0))
                    }
                    if (field.defaultSelect != null && field.defaultSelect.length > 0) {
                        materialEditText.setText(field.defaultSelect)
                    }
                    // A search for the entry whose key equals the field's key. The first match is
                    // used, and no match leaves the text from the steps above.
                    val list: ArrayList<NamedItem> = filterParams
                    val iterator2: MutableIterator<NamedItem> = list.iterator()
                    var namedItem: NamedItem? = null
                    while (true) {
                        if (!iterator2.hasNext()) {
                            break
                        }
                        val next: NamedItem = iterator2.next()
                        if (next.key == field.key) {
                            namedItem = next
                            break
                        }
                    }
                    if (namedItem != null) {
                        materialEditText.setText(namedItem.value)
                    }
                    // Only button-mode selectors in `dropdownButtons` can hide a text field. If
                    // the controller's selected value differs from `dependsOnValue`
                    // (case-insensitive), the input is hidden and the field is marked not visible
                    // and not required. Its title from `addFieldTitle` stays visible.
                    if (field.dependsOn != null && field.dependsOn.length > 0 && field.dependsOnValue != null &&
                        field.dependsOnValue.length > 0 && dropdownButtons.containsKey(field.dependsOn)
                    ) {
                        val buttonSelector: ButtonSelector? = dropdownButtons.get(field.dependsOn)
                        if (!(buttonSelector?.getSelectedValue()).equals(field.dependsOnValue, ignoreCase = true)) {
                            materialEditText.setVisibility(8)
                            field.visible = false
                            field.required = "0"
                        }
                    }
                    // The input is registered and added even when hidden, so it can be shown later
                    // by key.
                    kamFilterActivity.textFieldViews.put(field.key, materialEditText)
                    viewGroup.addView(materialEditText)
                    continue
                }
                // "quantity_with_unit" is a number input followed by a unit spinner in one
                // vertically centred row.
                if (field.type.equals("quantity_with_unit", ignoreCase = true)) {
                    kamFilterActivity.addFieldTitle(field, viewGroup)
                    val linearLayout: LinearLayout = LinearLayout(kamFilterActivity)
                    linearLayout.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                    linearLayout.setGravity(16)
                    val materialEditText2: MaterialEditText = MaterialEditText(kamFilterActivity)
                    materialEditText2.setLayoutParams(LinearLayout.LayoutParams(0, -2, 1.0f))
                    materialEditText2.setTextSize(textSize.toFloat())
                    materialEditText2.setFloatingLabelText(field.label)
                    materialEditText2.setInnerPadding(10, 0, 0)
                    materialEditText2.setFloatingLabel(0)
                    materialEditText2.setPrimaryColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText2.setBaseColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText2.setUnderlineColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText2.setLabelColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText2.setHintColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText2.setMetTextColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText2.setFloatingLabelTextSize(kamFilterActivity.floatingLabelSize)
                    materialEditText2.setAccentTypeface((kamFilterActivity.binding.footer as TextView).typeface)
                    materialEditText2.setTypeface((kamFilterActivity.binding.footer as TextView).typeface)
                    materialEditText2.setSingleLine()
                    // Whole numbers only: unlike "Textfield" with a number input type, no decimal
                    // flag is set.
                    materialEditText2.setInputType(InputType.TYPE_CLASS_NUMBER)
                    materialEditText2.setImeOptions(6)
                    // `defaultSelect` overwrites `value` when both are present. No `filterParams`
                    // prefill is applied to this type.
                    if (field.value != null && field.value.length > 0) {
                        materialEditText2.setText(field.value)
                    }
                    var resourceId: Int
                    if (field.defaultSelect != null && field.defaultSelect.length > 0) {
                        materialEditText2.setText(field.defaultSelect)
                    }
                    linearLayout.addView(materialEditText2)
                    val spinner: Spinner = Spinner(kamFilterActivity)
                    // With null or empty options, the spinner is created but never added to the
                    // row. It still goes into the stored SpinnerSelection.
                    if (field.options != null && field.options.size > 0) {
                        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                        val dimenToPixels: Int = ViewUtils.dimenToPixels(kamFilterActivity, 40)
                        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-2, dimenToPixels)
                        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                        layoutParams.setMargins(
                            ViewUtils.dimenToPixels(
                                kamFilterActivity,
                                6
                            ), 0, 0, 0
                        )
                        spinner.setLayoutParams(layoutParams)
                        spinner.setAdapter(
                            KamSpinnerAdapter(
                                kamFilterActivity,
                                android.R.layout.simple_spinner_dropdown_item,
                                field.options
                            )
                        )
                        spinner.setBackgroundColor(ThemeColors.color("kam_form_bg_color"))
                        // The initial unit is the index of `defaultUnit` in the options, or 0 if
                        // it is empty or not listed. For example, options ["g", "kg"] with
                        // defaultUnit "kg" select index 1, and "mg" selects 0.
                        if (field.defaultUnit.length <= 0 || !field.options.contains(field.defaultUnit)) {
                            resourceId = 0
                        } else {
                            resourceId = field.options.indexOf(field.defaultUnit)
                        }
                        spinner.setSelection(resourceId)
                        linearLayout.addView(spinner)
                        // The dropdown arrow is only added when there is more than one unit to
                        // choose from. Tapping it is routed to the spinner through
                        // BoundClickListener.
                        if (field.options.size > 1) {
                            val imageView: ImageView = ImageView(kamFilterActivity)
                            if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                            val iconWidth: Int = ViewUtils.dimenToPixels(kamFilterActivity, 24)
                            if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                            val iconHeight: Int = ViewUtils.dimenToPixels(kamFilterActivity, 24)
                            imageView.setLayoutParams(LinearLayout.LayoutParams(iconWidth, iconHeight))
                            imageView.setImageResource(R.drawable.ic_dropdown_arrow)
                            imageView.setColorFilter(ThemeColors.color("kam_cell_title_fg_color"))
                            imageView.setOnClickListener(BoundClickListener(spinner, 6))
                            linearLayout.addView(imageView)
                        }
                    }
                    // The options list is stored with the widgets so a selected index can be
                    // mapped back to its unit text.
                    kamFilterActivity.quantityFieldViews.put(
                        field.key,
                        SpinnerSelection(materialEditText2, spinner, field.options)
                    )
                    viewGroup.addView(linearLayout)
                } else if (field.type.equals("Dropdown", ignoreCase = true)) {
                    // The retailer dropdown is a searchable spinner in its own row. Its option
                    // list is requested from the server unless the client type is "4".
                    if (field.key.equals("filter_retailer_id", ignoreCase = true)) {
                        val customSearchableSpinner: CustomSearchableSpinner = CustomSearchableSpinner(kamFilterActivity)
                        // The session retailer list is replaced with a new empty list before the
                        // names are read below.
                        AppSession.getInstance().retailers = ArrayList()
                        var str: String = ""
                        val storedClientType: String? = AppSession.getInstance().settings.get("client_type")
                        if (storedClientType != null) {
                            str = storedClientType
                        }
                        // A missing or empty stored `client_type` counts as "1". Only "4" (any
                        // case) skips the retailer request.
                        val str3: String =
                            if (str.length == 0) "1" else str
                        if (!str3.equals("4", ignoreCase = true)) {
                            kamFilterActivity.loadFilterOptions("R")
                        }
                        kamFilterActivity.addFieldTitle(field, viewGroup)
                        val arrayList4: ArrayList<RetailerInfo> =
                            AppSession.getInstance().retailers
                        // Names are copied from the session list as it stands at this line. The
                        // adapter wraps this copy, not the session list.
                        val arrayList2: ArrayList<String> = ArrayList<String>(arrayList4.map { it.name })
                        val linearLayout2: LinearLayout = LinearLayout(kamFilterActivity)
                        linearLayout2.setOrientation(0)
                        val layoutParams2: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
                        layoutParams2.setMargins(0, 10, 0, 15)
                        layoutParams2.gravity = 16
                        linearLayout2.setGravity(16)
                        linearLayout2.setLayoutParams(layoutParams2)
                        val retailerAdapter3: ArrayAdapter<String> = ArrayAdapter<String>(
                            kamFilterActivity,
                            android.R.layout.simple_spinner_item,
                            arrayList2
                        )
                        kamFilterActivity.retailerAdapter = retailerAdapter3
                        retailerAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        customSearchableSpinner.setLayoutParams(LinearLayout.LayoutParams(-1, -2, 1.0f))
                        // The search dialog title is the "select" string resource joined directly
                        // to the label, with no separator added here.
                        customSearchableSpinner.setTitle(kamFilterActivity.getString(R.string.select) + field.label)
                        if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                        customSearchableSpinner.setBackground(
                            DrawableFactory.createFieldBackground(
                                kamFilterActivity,
                                ThemeColors.color("login_register_bg_color"),
                                ThemeColors.color("login_register_fg_color"),
                                ThemeColors.color("login_register_fg_color")
                            )
                        )
                        customSearchableSpinner.setAdapter(kamFilterActivity.retailerAdapter)
                        customSearchableSpinner.setOnItemSelectedListener(
                            RetailerSelectListener(kamFilterActivity)
                        )
                        linearLayout2.addView(customSearchableSpinner)
                        kamFilterActivity.retailerSpinners.put(field.key, customSearchableSpinner)
                        viewGroup.addView(linearLayout2)
                        kamFilterActivity.retailerSpinner = customSearchableSpinner
                    } else if (field.key.equals("filter_distributor_id", ignoreCase = true)) {
                        AppSession.getInstance().distributors = ArrayList()
                        kamFilterActivity.loadFilterOptions("D")
                        kamFilterActivity.addFieldTitle(field, viewGroup)
                        val customSearchableSpinner2: CustomSearchableSpinner = CustomSearchableSpinner(kamFilterActivity)
                        val arrayList7: ArrayList<Credential> =
                            AppSession.getInstance().distributors
                        val arrayList9: ArrayList<String> =
                            ArrayList<String>(arrayList7.map { it.password })
                        val distributorAdapter3: ArrayAdapter<String> =
                            ArrayAdapter<String>(
                                kamFilterActivity,
                                android.R.layout.simple_spinner_item,
                                arrayList9
                            )
                        kamFilterActivity.distributorAdapter = distributorAdapter3
                        distributorAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        val layoutParams3: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
                        layoutParams3.setMargins(0, 10, 0, 15)
                        customSearchableSpinner2.setLayoutParams(layoutParams3)
                        customSearchableSpinner2.setTitle("Select " + field.label)
                        if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                        customSearchableSpinner2.setBackground(
                            DrawableFactory.createFieldBackground(
                                kamFilterActivity,
                                ThemeColors.color("login_register_bg_color"),
                                ThemeColors.color("login_register_fg_color"),
                                ThemeColors.color("login_register_fg_color")
                            )
                        )
                        customSearchableSpinner2.setAdapter(kamFilterActivity.distributorAdapter)
                        customSearchableSpinner2.setOnItemSelectedListener(
                            DistributorSelectListener(kamFilterActivity)
                        )
                        // Stored in `retailerSpinners` under its own key, so spinner-mode
                        // dependencies can point at the distributor field too.
                        kamFilterActivity.retailerSpinners.put(field.key, customSearchableSpinner2)
                        viewGroup.addView(customSearchableSpinner2)
                        kamFilterActivity.distributorSpinner = customSearchableSpinner2
                    } else if (field.key.equals("vendor_id", ignoreCase = true) ||
                        field.key.equals("category_id", ignoreCase = true) ||
                        field.key.equals("filter_client_master_id", ignoreCase = true)
                    ) {
                        // These three keys show a single tappable text view. The chosen items are
                        // kept as parallel id and name lists instead of a spinner.
                        kamFilterActivity.addFieldTitle(field, viewGroup)
                        val textView: TextView = TextView(kamFilterActivity)
                        val layoutParams4: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                            -1,
                            ViewUtils.dpToPx(40).toInt()
                        )
                        layoutParams4.setMargins(0, 10, 0, 0)
                        textView.setLayoutParams(layoutParams4)
                        // Display text comes from the `filterParams` entry keyed `field.key +
                        // "_name"`, falling back to "Select".
                        val list2: ArrayList<NamedItem> = filterParams
                        val iterator3: MutableIterator<NamedItem> = list2.iterator()
                        var namedItem2: NamedItem?
                        while (true) {
                            if (!iterator3.hasNext()) {
                                namedItem2 = null
                                break
                            }
                            namedItem2 = iterator3.next()
                            if (namedItem2.key == field.key + "_name") {
                                break
                            }
                        }
                        val namedItem3: NamedItem? = namedItem2
                        textView.setText(namedItem3?.value ?: "Select")
                        textView.setHintTextColor(ThemeColors.color("kam_cell_title_fg_color"))
                        textView.setTextColor(ThemeColors.color("kam_cell_title_fg_color"))
                        textView.setGravity(16)
                        textView.setTextSize(textSize.toFloat())
                        textView.setPadding(
                            ViewUtils.dpToPx(8).toInt(),
                            0,
                            ViewUtils.dpToPx(8).toInt(),
                            0
                        )
                        textView.setSingleLine()
                        if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                        textView.setBackground(
                            DrawableFactory.createFieldBackground(
                                textView.getContext(), ThemeColors.color(
                                    "kam_form_bg_color"
                                ), ThemeColors.color("kam_cell_title_fg_color"), ThemeColors.color(
                                    "kam_cell_title_fg_color"
                                )
                            )
                        )
                        // Tapping the view is handled by ActionClickListener, which receives the
                        // field definition.
                        textView.setOnClickListener(ActionClickListener(2, kamFilterActivity, field))
                        // The entry under the field's own key holds the selected ids. The next
                        // loop repeats the `"_name"` lookup for the names.
                        val list3: ArrayList<NamedItem> = filterParams
                        val iterator4: MutableIterator<NamedItem> = list3.iterator()
                        var namedItem4: NamedItem?
                        while (true) {
                            if (!iterator4.hasNext()) {
                                namedItem4 = null
                                break
                            }
                            namedItem4 = iterator4.next()
                            if (namedItem4.key == field.key) {
                                break
                            }
                        }
                        val namedItem5: NamedItem? = namedItem4
                        var namedItem: NamedItem? = null
                        val list4: ArrayList<NamedItem> = filterParams
                        val iterator5: MutableIterator<NamedItem> = list4.iterator()
                        while (true) {
                            if (!iterator5.hasNext()) {
                                break
                            }
                            val next3: NamedItem = iterator5.next()
                            if (next3.key == field.key + "_name") {
                                namedItem = next3
                                break
                            }
                        }
                        // Ids are split on "," and names on ", ". For example, "3,7" and "Gold,
                        // Silver" give ["3", "7"] and ["Gold", "Silver"]. A missing entry or null
                        // value gives an empty list.
                        val listOf: List<String>
                        if (namedItem5 == null || namedItem5.value == null) {
                            listOf = emptyList()
                        } else {
                            listOf = namedItem5.value.split(",")
                        }
                        var nameList: List<String> = emptyList()
                        if (namedItem != null) {
                            val names: String? = namedItem.value
                            if (names != null) {
                                nameList = names.split(", ")
                            }
                        }
                        // The display view and both parsed lists are stored together under the
                        // field key.
                        kamFilterActivity.multiSelectViews.put(
                            field.key,
                            MultiSelectField(
                                textView,
                                listOf,
                                nameList
                            )
                        )
                        viewGroup.addView(textView)
                    } else {
                        // Any other Dropdown becomes a plain Spinner unless the app setting
                        // `oms_app_catalogue_selection_based_on` is "button" or "buttonflow", in
                        // which case it becomes a ButtonSelector.
                        if (!AppSession.getInstance().appSettings.get("oms_app_catalogue_selection_based_on")
                                .equals("button", ignoreCase = true) &&
                            !AppSession.getInstance().appSettings.get("oms_app_catalogue_selection_based_on")
                                .equals("buttonflow", ignoreCase = true)
                        ) {
                            val titleView: TextView = kamFilterActivity.addFieldTitle(field, viewGroup)
                            // The start index comes from `defaultSelect`, then `value` overrides
                            // it, and any negative index becomes 0. For example, options ["Open",
                            // "Closed"] with defaultSelect "Closed" give 1, while a value of
                            // "Pending" gives -1 and is clamped to 0. Unlike "Textfield", `value`
                            // wins over `defaultSelect` here.
                            var selection: Int =
                                if (field.defaultSelect != null && field.defaultSelect.length > 0) field.options.indexOf(field.defaultSelect) else 0
                            if (field.value != null && field.value.length > 0) {
                                selection = field.options.indexOf(field.value)
                            }
                            if (selection < 0) {
                                selection = 0
                            }
                            val spinner2: Spinner = Spinner(kamFilterActivity)
                            val arrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
                                kamFilterActivity,
                                android.R.layout.simple_spinner_dropdown_item,
                                field.options
                            )
                            if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                            val layoutParams7: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                                -1,
                                ViewUtils.dimenToPixels(kamFilterActivity, 40)
                            )
                            layoutParams7.setMargins(0, 10, 0, 0)
                            spinner2.setLayoutParams(layoutParams7)
                            spinner2.setAdapter(arrayAdapter)
                            spinner2.setSelection(selection)
                            if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                            spinner2.setBackground(
                                DrawableFactory.createFieldBackground(
                                    spinner2.getContext(),
                                    ThemeColors.color("kam_form_bg_color"),
                                    ThemeColors.color("kam_cell_title_fg_color"),
                                    ThemeColors.color("kam_cell_title_fg_color")
                                )
                            )
                            // The listener receives the whole field list, so a selection here can
                            // affect fields that depend on this one.
                            spinner2.setOnItemSelectedListener(
                                FieldVisibilityListener(
                                    field,
                                    arrayList,
                                    kamFilterActivity
                                )
                            )
                            // Spinner-mode dependency: the controller must already be in
                            // `retailerSpinners`. Its selected item is compared with `!=`, so the
                            // match is exact and case-sensitive. On a mismatch, the title and
                            // spinner are hidden and the field is marked not visible and not
                            // required.
                            if (!(field.dependsOn == null || field.dependsOn.length <= 0 || field.dependsOnValue == null ||
                                    field.dependsOnValue.length <= 0 || !kamFilterActivity.retailerSpinners.containsKey(
                                    field.dependsOn
                                ))
                            ) {
                                if (kamFilterActivity.retailerSpinners.get(field.dependsOn)!!.getSelectedItem() !=
                                    field.dependsOnValue
                                ) {
                                    titleView.setVisibility(8)
                                    spinner2.setVisibility(8)
                                    field.visible = false
                                    field.required = "0"
                                }
                            }
                            // Registered before later fields are built, so they can name this
                            // field in `dependsOn`.
                            kamFilterActivity.retailerSpinners.put(field.key, spinner2)
                            viewGroup.addView(spinner2)
                        } else {
                            // Button mode: the options are shown as a single-select
                            // ButtonSelector.
                            val titleView: TextView = kamFilterActivity.addFieldTitle(field, viewGroup)
                            // The start value is `value`, but the first option replaces it
                            // whenever options exist, and a non-empty `defaultSelect` replaces
                            // both.
                            var str4: String? =
                                if (field.value != null && field.value.length > 0) field.value else ""
                            if (field.options != null && !field.options.isEmpty()) {
                                str4 = field.options.get(0)
                            }
                            if (field.defaultSelect != null && field.defaultSelect.length > 0) {
                                str4 = field.defaultSelect
                            }
                            // These numeric settings are passed through to ButtonSelector
                            // unchanged; what they control lives inside ButtonSelector.
                            val create: ButtonSelector = ButtonSelector.create(kamFilterActivity)
                            create.height = -200
                            create.layoutType = 36665
                            create.gridMode = 36662
                            create.setItems(field.options)
                            create.singleSelectMode = true
                            create.selectedValue = str4
                            // Button-flow mode is on only when the setting is exactly "buttonflow"
                            // (any case). Plain "button" leaves it off.
                            create.isButtonFlowMode = AppSession.getInstance().appSettings
                                .get("oms_app_catalogue_selection_based_on").equals("buttonflow", ignoreCase = true)
                            create.setColors(
                                ThemeColors.color("button_unselected_bg_color"),
                                ThemeColors.color("btn_primary_color"),
                                ThemeColors.color("button_unselected_fg_color"),
                                ThemeColors.color("btn_primary_foreground_color"),
                                ThemeColors.color("button_unselected_border_color"),
                                ThemeColors.color("btn_primary_color")
                            )
                            // Selection changes are handled by ViewStateHandler, which, like the
                            // spinner listener, receives the full field list.
                            create.itemSelectListener =
                                ViewStateHandler(
                                    field,
                                    arrayList,
                                    kamFilterActivity, 3
                                )
                            // Put into `dropdownButtons` before any dependency check, so later
                            // "Textfield" and button-mode fields can depend on it.
                            dropdownButtons.put(field.key, create)
                            // `customInput` "1" (any case) passes the placeholder on to the
                            // selector's input configuration.
                            if (field.customInput != null && field.customInput.equals("1", ignoreCase = true)) {
                                create.setInputConfig(field.customInputPlaceholder, 1, true)
                            }
                            viewGroup.addView(create.buildRecyclerView())
                            // Button-mode dependency: the controller's selected value is compared
                            // case-insensitively with `dependsOnValue`. A mismatch hides the title
                            // and list and marks the field not visible and not required.
                            if (!(field.dependsOn == null || field.dependsOn.length <= 0 || field.dependsOnValue == null ||
                                    field.dependsOnValue.length <= 0 || !dropdownButtons.containsKey(
                                    field.dependsOn
                                ))
                            ) {
                                if (!dropdownButtons.get(field.dependsOn)!!
                                        .getSelectedValue().equals(field.dependsOnValue, ignoreCase = true)
                                ) {
                                    titleView.setVisibility(8)
                                    // Hides the selector's list, together with its title.
                                    create.recyclerView.setVisibility(View.GONE)
                                    field.visible = false
                                    field.required = "0"
                                }
                            }
                        }
                    }
                } else if (field.type.equals("MultiselectDropdown", ignoreCase = true)) {
                    // "MultiselectDropdown" is a multi-select ButtonSelector whose start
                    // selections come from `defaultSelect`.
                    kamFilterActivity.addFieldTitle(field, viewGroup)
                    val arrayList10: ArrayList<String> = ArrayList<String>()
                    // A comma-separated default becomes several selections without trimming. For
                    // example, "Ring,Chain" gives ["Ring", "Chain"], but "Ring, Chain" gives
                    // ["Ring", " Chain"], and the second entry keeps its leading space.
                    if (field.defaultSelect != null && field.defaultSelect.length > 0) {
                        if (field.defaultSelect.contains(",", false)) {
                            val m: String = field.defaultSelect
                            val array: Array<String> = Regex(",").split(m, 0).toTypedArray()
                            arrayList10.addAll(listOf(*array))
                        } else {
                            arrayList10.add(field.defaultSelect)
                        }
                    }
                    val create2: ButtonSelector = ButtonSelector.create(kamFilterActivity)
                    create2.height = 48
                    create2.layoutType = 36665
                    create2.gridMode = 36662
                    create2.setItems(field.options)
                    create2.selectedValues = arrayList10
                    create2.setColors(
                        ThemeColors.color("button_unselected_bg_color"),
                        ThemeColors.color("btn_primary_color"),
                        ThemeColors.color("button_unselected_fg_color"),
                        ThemeColors.color("btn_primary_foreground_color"),
                        ThemeColors.color("button_unselected_border_color"),
                        ThemeColors.color("btn_primary_color")
                    )
                    create2.countMode = true
                    // With `customInput` "1", the selector also gets an input configuration, and
                    // its `selectionMode` is set to "AUTO".
                    if (field.customInput != null && field.customInput.equals("1", ignoreCase = true)) {
                        create2.setInputConfig(field.customInputPlaceholder, 1, true)
                        create2.selectionMode = "AUTO"
                    }
                    // Registered in `dropdownButtons`, so fields later in the list can use it in
                    // their `dependsOn` checks.
                    dropdownButtons.put(field.key, create2)
                    viewGroup.addView(create2.buildRecyclerView())
                } else if (field.type.equals("TextArea", ignoreCase = true)) {
                    // "TextArea" is a multi-line input with a minimum height of 90 (through
                    // `dimenToPixels`) and a stroked box instead of an underline.
                    kamFilterActivity.addFieldTitle(field, viewGroup)
                    val materialEditText3: MaterialEditText = MaterialEditText(kamFilterActivity)
                    materialEditText3.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                    if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                    materialEditText3.setMinHeight(ViewUtils.dimenToPixels(kamFilterActivity, 90))
                    materialEditText3.setTextSize(textSize.toFloat())
                    materialEditText3.setFloatingLabelText(field.label)
                    materialEditText3.setFloatingLabel(0)
                    materialEditText3.setFloatingLabelTextSize(kamFilterActivity.floatingLabelSize)
                    materialEditText3.setInnerPadding(10, 0, 0)
                    materialEditText3.setAccentTypeface((kamFilterActivity.binding.footer as TextView).typeface)
                    materialEditText3.setTypeface((kamFilterActivity.binding.footer as TextView).typeface)
                    // 8388611 is `Gravity.START`, so text starts at the leading edge. No vertical
                    // gravity flag is added.
                    materialEditText3.setGravity(8388611)
                    materialEditText3.setImeOptions(6)
                    materialEditText3.setHintColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText3.setMetTextColor(ThemeColors.color("kam_cell_title_fg_color"))
                    materialEditText3.setHideUnderline(true)
                    if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                    val borderColor: Int = ThemeColors.color("matrix_fsv_textfield_border_color")
                    val backgroundColor: Int = ThemeColors.color("matrix_fsv_textfield_bg_color")
                    if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                    val twoDp: Int = ViewUtils.dimenToPixels(kamFilterActivity, 2)
                    if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                    materialEditText3.setBackground(
                        DrawableFactory.createStrokeBackground(
                            kamFilterActivity, borderColor, backgroundColor, twoDp,
                            ViewUtils.dimenToPixels(kamFilterActivity, 1)
                        )
                    )
                    // Only `defaultSelect` prefills a text area. `value`, options and
                    // `filterParams` are not read for this type.
                    if (field.defaultSelect != null && field.defaultSelect.length > 0) {
                        materialEditText3.setText(field.defaultSelect)
                    }
                    kamFilterActivity.textAreaViews.put(field.key, materialEditText3)
                    viewGroup.addView(materialEditText3)
                } else if (field.type.equals("Label", ignoreCase = true)) {
                    // "Label" shows static text from the first option, with no title and no input.
                    // With no options, the view is added but left empty.
                    val textView2: TextView = TextView(kamFilterActivity)
                    val layoutParams9: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
                    if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                    layoutParams9.setMargins(
                        0, ViewUtils.dimenToPixels(
                            kamFilterActivity, kamFilterActivity.smallSpacing
                        ), 0, 10
                    )
                    if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
                    textView2.setPadding(
                        0,
                        ViewUtils.dimenToPixels(kamFilterActivity, kamFilterActivity.smallSpacing),
                        0,
                        10
                    )
                    textView2.setLayoutParams(layoutParams9)
                    if (field.options != null && field.options.size > 0) {
                        textView2.setText(field.options.get(0))
                    }
                    textView2.setTextSize(textSize.toFloat())
                    textView2.setTextColor(ThemeColors.color("kam_cell_title_fg_color"))
                    viewGroup.addView(textView2)
                    kamFilterActivity.staticLabelViews.put(field.key, textView2)
                } else if (field.type.equals("date_picker", ignoreCase = true)) {
                    // "date_picker" shows the first option, or `defaultSelect` when non-empty, in
                    // a padded box with a calendar icon at the end.
                    kamFilterActivity.addFieldTitle(field, viewGroup)
                    val textView3: TextView = TextView(kamFilterActivity)
                    val g: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    g.setMargins(0, 0, 0, ViewUtils.dimenToPixels(kamFilterActivity, 12))
                    textView3.setLayoutParams(g)
                    if (field.options != null && !field.options.isEmpty()) {
                        textView3.setText(field.options.get(0))
                    }
                    if (field.defaultSelect != null && field.defaultSelect.length != 0) {
                        textView3.setText(field.defaultSelect)
                    }
                    textView3.setTextSize(textSize.toFloat())
                    ViewUtils.ThemeSetup.getInstance()
                    val paddingLeft: Int = ViewUtils.dimenToPixels(kamFilterActivity, 8)
                    ViewUtils.ThemeSetup.getInstance()
                    val paddingTop: Int = ViewUtils.dimenToPixels(kamFilterActivity, 8)
                    ViewUtils.ThemeSetup.getInstance()
                    val paddingRight: Int = ViewUtils.dimenToPixels(kamFilterActivity, 8)
                    ViewUtils.ThemeSetup.getInstance()
                    textView3.setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        ViewUtils.dimenToPixels(kamFilterActivity, 8)
                    )
                    textView3.setTextColor(
                        ColorResolver.getColor(
                            kamFilterActivity,
                            R.color.shred_text_color_white
                        )
                    )
                    // `setBackground` on the next statement replaces this resource, so the stroke
                    // drawable is what appears.
                    textView3.setBackgroundResource(R.drawable.drug_license_view_bg)
                    if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                    textView3.setBackground(
                        DrawableFactory.createStrokeBackground(
                            kamFilterActivity, ThemeColors.color(
                                "kam_cell_title_fg_color"
                            ), ThemeColors.color("kam_form_bg_color"), 2, 2
                        )
                    )
                    textView3.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_calendar,
                        0
                    )
                    // Taps are handled by DateFieldClickListener with this text view, the same
                    // class the "From" view of a date range uses.
                    textView3.setOnClickListener(DateFieldClickListener(textView3, kamFilterActivity, 1))
                    kamFilterActivity.dateFieldViews.put(field.key, textView3)
                    viewGroup.addView(textView3)
                } else if (field.type.equals("RangeTextfield", ignoreCase = true)) {
                    // "RangeTextfield" and "DateRange" are built by the activity's own helpers,
                    // which register their widgets in `rangeFieldViews` and `dateRangeViews`.
                    kamFilterActivity.addRangeTextField(field, viewGroup)
                } else if (field.type.equals("DateRange", ignoreCase = true)) {
                    kamFilterActivity.addDateRangeField(field, viewGroup)
                } else if (field.key.equals("behalf_client_id", ignoreCase = true)) {
                    kamFilterActivity.addBehalfClientField(
                        field,
                        viewGroup
                    )
                } else if (field.key.equals("behalf_user_id", ignoreCase = true)) {
                    // The behalf-user field is a searchable spinner in its own row.
                    // CompanyPersonSelectListener handles selections.
                    kamFilterActivity.addFieldTitle(field, viewGroup)
                    val customSearchableSpinner3: CustomSearchableSpinner =
                        CustomSearchableSpinner(
                            kamFilterActivity
                        )
                    // The session person list is reset and then read straight back. The adapter
                    // therefore wraps a copy taken from the fresh list, and later changes to the
                    // session list do not reach the adapter by themselves.
                    AppSession.getInstance().CompanyPersonName = ArrayList()
                    val arrayList12: ArrayList<BehalfUser> =
                        AppSession.getInstance().CompanyPersonName
                    val arrayList14: ArrayList<String> =
                        ArrayList<String>(arrayList12.map { it.name })
                    val linearLayout3: LinearLayout = LinearLayout(kamFilterActivity)
                    linearLayout3.setOrientation(0)
                    val layoutParams11: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
                    layoutParams11.setMargins(0, 10, 0, 15)
                    layoutParams11.gravity = 16
                    linearLayout3.setGravity(16)
                    linearLayout3.setLayoutParams(layoutParams11)
                    val behalfUserAdapter3: ArrayAdapter<String> = ArrayAdapter<String>(
                        kamFilterActivity,
                        android.R.layout.simple_spinner_item,
                        arrayList14
                    )
                    kamFilterActivity.behalfUserAdapter = behalfUserAdapter3
                    behalfUserAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    customSearchableSpinner3.setLayoutParams(LinearLayout.LayoutParams(-1, -2, 1.0f))
                    customSearchableSpinner3.setTitle("Select " + field.label)
                    if (DrawableFactory.instance == null) DrawableFactory.instance = DrawableFactory()
                    customSearchableSpinner3.setBackground(
                        DrawableFactory.createFieldBackground(
                            kamFilterActivity,
                            ThemeColors.color("login_register_bg_color"),
                            ThemeColors.color("login_register_fg_color"),
                            ThemeColors.color("login_register_fg_color")
                        )
                    )
                    customSearchableSpinner3.setAdapter(kamFilterActivity.behalfUserAdapter)
                    customSearchableSpinner3.setOnItemSelectedListener(
                        CompanyPersonSelectListener(kamFilterActivity)
                    )
                    linearLayout3.addView(customSearchableSpinner3)
                    kamFilterActivity.behalfSpinners.put(field.key, customSearchableSpinner3)
                    viewGroup.addView(linearLayout3)
                    kamFilterActivity.behalfUserSpinner = customSearchableSpinner3
                }
            }
        }
    }
}
