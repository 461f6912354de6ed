/*
 * Builds a server-defined order form for one catalogue category, gathers the entered values into a
 * flat parameter map, and then either posts an order directly or returns the collected order items
 * to the calling activity. onCreateView binds the layout, reads the fragment arguments (mode,
 * category, item being edited, preselected images), sets up the image grid and the buttons, and
 * posts the category to a fields endpoint. buildFormFields turns each FormField into a view and
 * files it in one of several per-type maps keyed by the field's short name, while selection
 * listeners keep the retailer, distributor and behalf ids in fields. validateFields, addItem and
 * submitOrder read those same maps and ids, so they can only do useful work after the form has
 * been built from formFields.
 */
package app.order.form

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listeners.ActionClickListener
import app.catalogue.BoundClickListener
import androidx.core.content.ContextCompat as ColorResolver
import api.ApiConfig
import app.diamond.ui.SpacingItemDecoration
import app.dispatch.ClickActionListener
import app.dispatch.MultiCaseSupplier
import app.dispatch2.DispatchListener
import app.listeners.MultiActionClickListener
import app.observers.UploadObserver
import app.order.listeners.CallbackDispatcher
import kam.KamOrderItem
import app.picker.JewelImageAdapter
import prefs.PreferenceStore
import app.presenter.ButtonSelector
import app.tasks.TaskCallable
import theme.ThemeColors
import app.ui.dialogs.LoaderDialog
import app.ui.dialogs.ToastHelper
import app.util3.AppSession
import app.util3.AppUtils
import app.util3.DrawableFactory
import app.util3.AppHelpers
import app.util3.SessionManager
import app.util3.ViewUtils
import attachments.ImageAttachment
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.EditTextPair
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.common.models.ImageItem
import com.evravan.jewelflowpro.common.models.ShareImage
import com.evravan.jewelflowpro.common.models.ShortlistItem
import com.evravan.jewelflowpro.common.models.SpinnerPair
import com.evravan.jewelflowpro.common.models.SpinnerSelection
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity
import com.evravan.jewelflowpro.feature_other.ZoomImage
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import network.ApiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.handlers.KamSpinnerAdapter
import ui.binding.FragmentKamOrderBinding
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class KamOrderFragment : Fragment() {
    /**
     * Searchable spinner for the behalf_user_id field, assigned by buildFormFields when that field
     * is built; it stays null on forms without that field.
     */
    var behalfUserSpinner: CustomSearchableSpinner? = null
    /**
     * Adapter for the behalf client spinner, created in addBehalfClientSpinner from the names in
     * AppSession.behalfClientList as that list stands when the spinner is built, which is right
     * after the list has been replaced by a new empty one and the fetch has been started.
     */
    var behalfClientAdapter: ArrayAdapter<String>? = null
    /**
     * Adapter for the behalf user spinner, filled in buildFormFields from
     * AppSession.CompanyPersonName just after that list is replaced by a new empty one.
     */
    var behalfUserAdapter: ArrayAdapter<String>? = null
    /**
     * Category whose fields are requested in onCreateView and passed to addItem or submitOrder. It
     * comes from the "cat_selected_name" argument, is replaced by a blank item in the
     * design-number modes, and is then replaced again by the edited item's category when one is
     * given; while it is null no fields request is sent.
     */
    var category: ShortlistItem? = null
    /**
     * Set to true only for the MULTI_NEW_ORDER_BY_DESIGN_NO and MULTI_EDIT_ORDER_BY_DESIGN_NO
     * modes. When true, designNumber is sent as oms_app_add_by_design_no with both the fields
     * request and each added item, and the category header is hidden.
     */
    var addByDesignNo = false
    /**
     * Item being re-edited, read from the "kam_order_params" argument. Its details map prefills
     * every control type in buildFormFields and addRangeField, its images refill selectedImages,
     * and its id is reused by addItem so the returned item keeps the same id.
     */
    var editingOrderParams: KamOrderItem? = null
    @JvmField var imageAdapter: JewelImageAdapter? = null
    @JvmField var pendingImage: ImageItem? = null
    /**
     * Assigned once in onCreateView. addRangeField and buildFormFields read the typeface of
     * binding.tvItemCategory, so they must not run before onCreateView has bound the layout, or
     * the lateinit access throws.
     */
    lateinit var binding: FragmentKamOrderBinding
    /**
     * Retailer and distributor spinners are assigned in buildFormFields for fields whose short
     * name is "retailer" or "distributor"; the ids picked from them are held in retailerId and
     * distributorId rather than read back from the spinner text.
     */
    var retailerSpinner: CustomSearchableSpinner? = null
    var distributorSpinner: CustomSearchableSpinner? = null
    /**
     * Adapters for the retailer and distributor spinners. Each is built from the names in the
     * matching AppSession list as that list stands at build time, right after the list has been
     * replaced and the fetch has been started.
     */
    var retailerAdapter: ArrayAdapter<String>? = null
    var distributorAdapter: ArrayAdapter<String>? = null
    var behalfClientSpinner: CustomSearchableSpinner? = null

    /**
     * Resolved on the first read of value. apiConfig() casts the result to ApiConfig, so whatever
     * the supplier yields must be an ApiConfig or that cast throws ClassCastException.
     */
    val apiConfigLazy: Lazy<Any?> = lazy(MultiCaseSupplier(this, 9))

    /**
     * Field definitions for the current category. addItem and submitOrder walk only the active
     * entries, addDesignNoField inserts at index 0, and on a successful submit the list is cleared
     * and refilled with feedback fields.
     */
    val formFields: ArrayList<FormField> = ArrayList()
    /**
     * Floating label text size for the edit texts: 37 on phones, lowered to 29 in onCreateView on
     * tablets. It is read when each control is built, so the tablet check in onCreateView has to
     * run before buildFormFields.
     */
    var floatingLabelSize: Int = 37
    val titleTextSize: Int = 16
    val labelTextSize: Int = 14
    /**
     * Label spacing in dimension units; each use passes it through dimenToPixels before it becomes
     * a margin or padding in pixels.
     */
    val labelPadding: Int = 6
    /**
     * HTML fragment appended to a label and rendered through Html.fromHtml, so the label shows a
     * red asterisk after its name; used for required or dependent fields and for the image header
     * when images are required.
     */
    val requiredMarker = "<font color='#EE0000'>  *</font>"

    /**
     * One map per control type, each keyed by a field's short name. addItem and submitOrder test
     * the maps in a fixed order (text fields, quantities, spinners, button selectors, text areas,
     * labels, ranges, range dropdowns, dates, behalf spinners), so a short name is read from the
     * first map that holds it.
     */
    val textFields: HashMap<String, MaterialEditText> = HashMap()
    /**
     * Quantity-with-unit controls: each pair yields the number and the chosen unit, and the unit
     * is sent under the shared key unit_of_measurement.
     */
    val quantityFields: HashMap<String, SpinnerSelection> = HashMap()
    /**
     * From/To text pairs built by addRangeField; their values are sent as from_<shortName> and
     * to_<shortName> rather than under the short name itself.
     */
    val rangeTextFields: HashMap<String, EditTextPair> = HashMap()
    val rangeDropdowns: HashMap<String, SpinnerPair> = HashMap()
    val datePickers: HashMap<String, TextView> = HashMap()
    val spinners: HashMap<String, Spinner> = HashMap()
    /**
     * Behalf client and behalf user spinners. Their values are taken from behalfClientId and
     * behalfUserId, never from the spinner text, and only when the short name is exactly one of
     * those two ids (ignoring case).
     */
    val behalfSpinners: HashMap<String, Spinner> = HashMap()
    val buttonSelectors: HashMap<String, ButtonSelector> = HashMap()
    /**
     * Header label TextView made by addLabelView for each field that has one, keyed by short name.
     */
    val fieldViews: HashMap<String, TextView> = HashMap()
    /**
     * Views of "Label" control type fields. Unlike fieldViews, their text is sent as the field's
     * value by addItem and submitOrder.
     */
    val labelViews: HashMap<String, TextView> = HashMap()
    val textAreas: HashMap<String, MaterialEditText> = HashMap()
    /**
     * Ids chosen in the retailer, distributor and behalf spinners, set by their selection
     * listeners. validateFields treats an empty string as nothing chosen, and for the two behalf
     * ids also "0".
     */
    var retailerId = ""
    var distributorId = ""
    var behalfClientId = ""
    var behalfUserId = ""
    /**
     * Number of further images that may still be attached, computed as maxImages minus the images
     * already in selectedImages.
     */
    var remainingImageSlots = 5
    /**
     * Upper limit on attached images. onCreateView replaces the default 5 with the
     * oms_max_image_attachment_count setting clamped to 1..10 whenever fragment arguments are
     * present.
     */
    var maxImages = 5
    /**
     * Images attached to the item. The same list object is handed to JewelImageAdapter, read by
     * addItem for naming, by openImageZoom for display, and by validateFields for the
     * image-required check.
     */
    @JvmField val selectedImages: ArrayList<ImageItem> = ArrayList()
    /**
     * True except in the MULTI_NEW_ORDER and MULTI_EDIT_ORDER modes; onCreateView uses it to
     * choose which buttons to show and how the apply button is labelled.
     */
    var canAddMoreItems: Boolean = true
    /**
     * Mode from the "frag_mode" argument. Checks against it ignore case and mostly use contains,
     * so "MULTI_NEW_ORDER_BY_DESIGN_NO" also counts as a MULTI_NEW_ORDER mode.
     */
    var orderMode: String = "normal"
    /**
     * Order id from the arguments, "0" when absent; it is sent as is_repeat only in REPEAT_ORDER
     * mode.
     */
    var orderId: String = "0"
    var designNumber = ""
    /**
     * Items collected by addItem; each call appends one KamOrderItem, and the whole list is
     * returned to the calling activity under "kamOrderParamsList" when addItem finishes.
     */
    val orderParamsList: ArrayList<KamOrderItem> = ArrayList()
    var selectionText = ""
    val selectionMap: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    /**
     * Registered while the fragment object is being constructed, because registerForActivityResult
     * must be called before the fragment reaches the CREATED state; registering later throws
     * IllegalStateException.
     */
    @JvmField val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchListener(this, 19) as ActivityResultCallback<ActivityResult>)

    /**
     * Reads every active field into a parameter map and a readable summary, wraps them with the
     * images and category in a KamOrderItem and appends it to orderParamsList. With finishAfter
     * the whole list goes back to the activity; otherwise the screen stays open for another item.
     */
    fun addItem(selectedCategory: ShortlistItem?, finishAfter: Boolean) {
        if (selectedCategory == null) {
            ToastHelper.show(requireContext(), 1, "Category not found")
            return
        }
        // Each selected image is stored under a freshly generated name, and the names are joined
        // with "@@" into image_name, including after the last one. Two images give for example
        // "android_42-123456.jpeg@@android_42-654321.jpeg@@"; no images give an empty string.
        val map1: HashMap<String, ImageItem> = HashMap()
        val sb: StringBuilder = StringBuilder()
        val images = selectedImages
        for (index in 0 until images.size) {
            val str = buildImageName()
            map1.put(str, images[index])
            sb.append(str)
            sb.append("@@")
        }
        // Two parallel lists: list holds each active field's short name and list2 its display name
        // at the same index, so a value found under list[i] is labelled with list2[i] in the
        // summary.
        val list = ArrayList<String>()
        val list2 = ArrayList<String>()
        for (formField in formFields) {
            if (formField.active) {
                list.add(formField.shortName)
                list2.add(formField.fieldName)
            }
        }
        // hashMap collects the values to send; sb2 builds a summary of the form "Name: value | ",
        // where empty values are left out of the summary but most of them are still put in the
        // map.
        val hashMap = HashMap<String, String>()
        val sb2: StringBuilder = StringBuilder()
        val categoryName = selectedCategory.name
        // The category name opens the summary only when it is non-empty; in the design-number
        // modes the category is blank, so the summary starts with the first field.
        if (categoryName != null && categoryName.length != 0) {
            sb2.append("Category: " + selectedCategory.name + " | ")
        }
        hashMap.put("user_id", SessionManager.resolveSetting("user_id"))
        hashMap.put("cat_id", selectedCategory.id)
        hashMap.put("device_type", "android")
        hashMap.put("image_name", sb.toString())
        hashMap.put("client_master_id", SessionManager.resolveSetting("client_id"))
        // The design number is sent only in the design-number modes, where it lets the item be
        // recognised without a real category id.
        if (addByDesignNo) hashMap.put("oms_app_add_by_design_no", designNumber)
        // For each active short name, the first control map that contains it decides how its value
        // is read; a short name found in no map contributes nothing to the map or to the summary.
        list.forEachIndexed { i, str4 ->
            if (textFields.containsKey(str4)) {
                val materialEditText = textFields.get(str4)
                hashMap.put(str4, materialEditText!!.text.toString())
                val str6 = hashMap.get(str4)
                if (str6 != null && str6.length != 0) {
                    sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " | ")
                }
            } else if (quantityFields.containsKey(str4)) {
                // selectedPair holds the quantity at index 0 and the unit at index 1. Because the
                // unit is stored under the single key unit_of_measurement, a form with two
                // quantity fields keeps only the unit of the one handled last.
                val split = quantityFields.get(str4)!!.selectedPair
                hashMap.put(str4, split[0])
                hashMap.put("unit_of_measurement", split[1])
                val str7 = hashMap.get(str4)
                if (str7 != null && str7.length != 0) {
                    sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " " + split[1] + " | ")
                }
            } else if (spinners.containsKey(str4)) {
                // Retailer and distributor send the ids chosen through their listeners, not the
                // spinner text, and are left out of the summary.
                if (str4.equals("retailer", ignoreCase = true)) {
                    hashMap.put(str4, this.retailerId)
                } else if (str4.equals("distributor", ignoreCase = true)) {
                    hashMap.put(str4, this.distributorId)
                } else {
                    hashMap.put(str4, spinners.get(str4)!!.selectedItem.toString())
                    val str8 = hashMap.get(str4)
                    if (str8 != null && str8.length != 0) {
                        sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " | ")
                    }
                }
            } else if (buttonSelectors.containsKey(str4)) {
                // In count mode the selector allows several choices, which are joined with commas,
                // e.g. "Gold,Silver". When nothing is chosen no key is written for the field at
                // all, so it is missing from the map rather than empty.
                if (buttonSelectors.get(str4)!!.countMode) {
                    val selectedList = buttonSelectors.get(str4)!!.selectedValues
                    if (selectedList != null && selectedList.size > 0) {
                        hashMap.put(str4, TextUtils.join(",", selectedList))
                        val str9 = hashMap.get(str4)
                        if (str9 != null && str9.length != 0) {
                            sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " | ")
                        }
                    }
                } else {
                    // Single-choice selectors send the one chosen value, which can be a custom
                    // entry typed into the selector.
                    hashMap.put(str4, buttonSelectors.get(str4)!!.getSelectedValue())
                    val str10 = hashMap.get(str4)
                    if (str10 != null && str10.length != 0) {
                        sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " | ")
                    }
                }
            } else if (textAreas.containsKey(str4)) {
                val materialEditText2: MaterialEditText? = textAreas.get(str4)
                hashMap.put(str4, materialEditText2!!.text.toString())
                val str12 = hashMap.get(str4)
                if (str12 != null && str12.length != 0) {
                    sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " | ")
                }
            } else if (labelViews.containsKey(str4)) {
                // Label fields send their displayed text but do not appear in the summary.
                hashMap.put(str4, labelViews.get(str4)!!.text.toString())
            } else if (rangeTextFields.containsKey(str4)) {
                // texts holds the From value at index 0 and the To value at index 1. For a short
                // name "weight" the map gains from_weight and to_weight, while the summary shows
                // the pair's rangeLabel instead.
                val strArr2 = rangeTextFields.get(str4)!!.texts
                hashMap.put("from_" + str4, strArr2[0])
                hashMap.put("to_" + str4, strArr2[1])
                val rangeText = rangeTextFields.get(str4)!!.rangeLabel
                if (rangeText != null && rangeText.length != 0) {
                    sb2.append(list2.get(i) + ": " + rangeTextFields.get(str4)!!.rangeLabel + " | ")
                }
            } else if (rangeDropdowns.containsKey(str4)) {
                // Range dropdowns send their combined rangeLabel under the short name itself,
                // unlike range text fields.
                hashMap.put(str4, rangeDropdowns.get(str4)!!.rangeLabel)
                val str13 = hashMap.get(str4)
                if (str13 != null && str13.length != 0) {
                    sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " | ")
                }
            } else if (datePickers.containsKey(str4)) {
                hashMap.put(str4, datePickers[str4]!!.text.toString())
                val str14 = hashMap.get(str4)
                if (str14 != null && str14.length != 0) {
                    sb2.append(list2.get(i) + ": " + hashMap.get(str4) + " | ")
                }
            } else if (behalfSpinners.containsKey(str4)) {
                // Behalf spinners send the ids held in fields; any other short name filed in
                // behalfSpinners sends nothing, and neither id is added to the summary.
                if (str4.equals("behalf_client_id", ignoreCase = true)) {
                    hashMap.put(str4, this.behalfClientId)
                } else if (str4.equals("behalf_user_id", ignoreCase = true)) {
                    hashMap.put(str4, this.behalfUserId)
                }
            }
        }
        // Drop the trailing separator of the summary.
        if (sb2.length >= 3) {
            sb2.delete(sb2.length - 3, sb2.length - 1)
        }

        // A new random id is created on every call but only used when no existing item is being
        // edited.
        val rootId: String = UUID.randomUUID().toString()
        // Reuse the existing id when re-editing; otherwise use the new one.
        val editing = this.editingOrderParams
        val str15: String? = if (editing != null) editing.id else rootId

        // jewelOrderParam is the same list object as orderParamsList, so each call appends to the
        // list shared across calls; re-editing appends another item carrying the old id rather
        // than replacing an entry.
        val jewelOrderParam: ArrayList<KamOrderItem> = orderParamsList
        jewelOrderParam.add(
            KamOrderItem(
                str15,
                map1,
                hashMap,
                sb2.toString(),
                selectedCategory
            )
        )
        // With finishAfter the whole accumulated list is sent back as the activity result with
        // RESULT_OK and the activity finishes; the early return skips the success toast.
        if (finishAfter) {
            val activity = requireActivity()
            val intent = Intent()
            intent.putParcelableArrayListExtra("kamOrderParamsList", jewelOrderParam)
            activity.setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
            return
        }
        ToastHelper.show(requireContext(), 1, "Item added successfully")
    }

    /**
     * Adds the header label, then a row holding a searchable spinner for behalf clients and a
     * fixed-size Add button. The spinner is filed in behalfSpinners under the field's short name,
     * so addItem and submitOrder send behalfClientId for it.
     */
    fun addBehalfClientSpinner(field: FormField, viewGroup: ViewGroup) {
        addLabelView(field, viewGroup)
        val spinner = CustomSearchableSpinner(requireContext())
        // The shared list is replaced by a new empty one before the fetch starts, so the adapter
        // built a few lines below starts from whatever that list holds at that point.
        AppSession.getInstance().behalfClientList = ArrayList()
        fetchBehalfClientDetails()
        val linearLayout = LinearLayout(requireContext())
        linearLayout.orientation = LinearLayout.HORIZONTAL
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row spans the full width and is as tall
        // as its content.
        val layoutParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                -1,
                -2
            )
        layoutParams.setMargins(0, 10, 0, 15)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.layoutParams = layoutParams
        val list = AppSession.getInstance().behalfClientList
        val list2 = ArrayList(list.map { it.name })
        behalfClientAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, list2).also {
                it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
        // Width -1 with weight 1 lets the spinner take the space the fixed-width Add button leaves
        // free in the row.
        spinner.layoutParams = LinearLayout.LayoutParams(-1, -2, 1f)
        spinner.setTitle(field.fieldName)
        spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
            requireContext(),
            ThemeColors.colorFor("login_register_bg_color"),
            ThemeColors.colorFor("login_register_fg_color"),
            ThemeColors.colorFor("login_register_fg_color")
        )
        spinner.adapter = behalfClientAdapter
        // The listener keeps behalfClientId in step with the chosen entry; validateFields and the
        // request builders read that id, not the spinner.
        spinner.onItemSelectedListener = BehalfClientSelectedListener(this)
        val button = Button(requireContext())
        // The Add button is 65 by 40 units, converted to pixels, with an 8-unit gap from the
        // spinner.
        val layoutParams2: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewUtils.getInstance()
                    .dimenToPixels(requireContext(), 65),
                ViewUtils.getInstance()
                    .dimenToPixels(requireContext(), 40)
            )
        layoutParams2.setMargins(
            ViewUtils.getInstance()
                .dimenToPixels(requireContext(), 8),
            0,
            0,
            0
        )
        button.layoutParams = layoutParams2
        button.gravity = Gravity.CENTER
        button.setPadding(
            ViewUtils.getInstance()
                .dimenToPixels(requireContext(), 4),
            0,
            ViewUtils.getInstance()
                .dimenToPixels(requireContext(), 4),
            0
        )
        button.text = "Add"
        button.background = DrawableFactory.getInstance().createRoundRect(
            requireContext(),
            ThemeColors.colorFor("nav_secondary_bar_button_border"),
            ThemeColors.colorFor("nav_secondary_bar_button_bg"),
            ViewUtils.getInstance()
                .dimenToPixels(requireContext(), 2),
            2
        )
        button.setTextColor(ThemeColors.colorFor("nav_secondary_bar_button_fg"))
        button.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            14.0f
        )
        button.setOnClickListener(BoundClickListener(this, 7))
        linearLayout.addView(spinner)
        linearLayout.addView(button)
        behalfSpinners.put(field.shortName, spinner)
        viewGroup.addView(linearLayout)
        // Kept in a field as well as in behalfSpinners so other code can reach the spinner
        // directly.
        behalfClientSpinner = spinner
    }

    /**
     * Creates the header TextView for a field, adds it to viewGroup, records it in fieldViews
     * under the short name and returns it so callers can hide it together with its control.
     */
    fun addLabelView(field: FormField, viewGroup: ViewGroup): TextView {
        val textView = TextView(requireContext())
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            0, ViewUtils.getInstance()
                .dimenToPixels(requireContext(), labelPadding), 0, 0
        )
        textView.layoutParams = layoutParams
        val parentField = field.parentField
        // Required fields and fields depending on another field carry the red marker.
        textView.text = if ("1".equals(
                field.requiredField,
                ignoreCase = true
            )
        ) Html.fromHtml(field.fieldName + requiredMarker) else if (parentField != null && parentField.length > 0
        ) Html.fromHtml(field.fieldName + requiredMarker) else field.fieldName
        textView.textSize = labelTextSize.toFloat()
        textView.setTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        textView.setPadding(
            0, ViewUtils.getInstance()
                .dimenToPixels(requireContext(), labelPadding), 0, 10
        )
        // Active fields are drawn at 80 percent opacity and inactive ones at 60 percent, so
        // disabled fields look dimmed.
        textView.alpha = if (field.active) 0.8f else 0.6f
        viewGroup.addView(textView)
        fieldViews.put(field.shortName, textView)
        return textView
    }

    /**
     * Adds the header label and a row of two decimal edit texts, From and To, each with weight 1
     * so they share the width equally around a dash. The first uses IME_ACTION_NEXT and the second
     * IME_ACTION_DONE, so the keyboard moves from From to To and then closes.
     */
    fun addRangeField(field: FormField, viewGroup: ViewGroup) {
        addLabelView(field, viewGroup)
        val linearLayout = LinearLayout(requireContext())
        linearLayout.orientation = LinearLayout.HORIZONTAL
        val layoutParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.layoutParams = layoutParams
        val materialEditText = MaterialEditText(requireContext())
        materialEditText.layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        val textSize = titleTextSize.toFloat()
        materialEditText.textSize = textSize
        materialEditText.hint = getString(R.string.from)
        materialEditText.setFloatingLabelText(getString(R.string.from))
        materialEditText.setLabelSpacing(10, 0, 0)
        materialEditText.setFloatingLabel(2)
        materialEditText.setFloatingLabelTextSize(floatingLabelSize)
        materialEditText.setAccentTypeface(this.binding.tvItemCategory.typeface)
        materialEditText.setSingleLine()
        // Number input with the decimal flag, so values such as 2.5 can be typed.
        materialEditText.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        materialEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        materialEditText.setPrimaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText.applySecondaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText.applyHintTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText.setMetTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText.setBaseColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText.setUnderlineColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        linearLayout.addView(materialEditText)
        val textView = TextView(requireContext())
        val layoutParams2: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams2.setMargins(
            ViewUtils.getInstance()
                .dimenToPixels(requireContext(), 8),
            0,
            ViewUtils.getInstance()
                .dimenToPixels(requireContext(), 8),
            0
        )
        textView.layoutParams = layoutParams2
        textView.text = "-"
        textView.setTextColor(
            ColorResolver.getColor(
                requireContext(),
                R.color.placeholder_txt_color
            )
        )
        linearLayout.addView(textView)
        val materialEditText2 = MaterialEditText(requireContext())
        materialEditText2.layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
        materialEditText2.textSize = textSize
        materialEditText2.hint = getString(R.string.to)
        materialEditText2.setFloatingLabelText(getString(R.string.to))
        materialEditText2.setLabelSpacing(10, 0, 0)
        materialEditText2.setFloatingLabel(2)
        materialEditText2.setFloatingLabelTextSize(floatingLabelSize)
        materialEditText2.setAccentTypeface(this.binding.tvItemCategory.typeface)
        materialEditText2.setSingleLine()
        materialEditText2.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        materialEditText2.imeOptions = EditorInfo.IME_ACTION_DONE
        materialEditText2.setPrimaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText2.applySecondaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText2.applyHintTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText2.setMetTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText2.setBaseColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        materialEditText2.setUnderlineColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
        linearLayout.addView(materialEditText2)
        // The default is split on every "-": "2-5" sets From to 2 and To to 5, "3" sets only From,
        // and in "1-2-3" the third part is ignored.
        val str: String? = field.default_select
        if (str != null && str.length > 0) {
            // The default value has the form "from-to".
            val strArr = field.default_select.split("-".toRegex()).toTypedArray()
            if (strArr.size != 0) {
                materialEditText.setText(strArr[0])
            }
            if (strArr.size >= 2) {
                materialEditText2.setText(strArr[1])
            }
        }
        // Saved values from the item being edited override the defaults, each side on its own,
        // since they are applied after them.
        val fromValue = editingOrderParams?.details?.get("from_" + field.shortName)
        if (fromValue != null) {
            materialEditText.setText(fromValue)
        }
        val toValue = editingOrderParams?.details?.get("to_" + field.shortName)
        if (toValue != null) {
            materialEditText2.setText(toValue)
        }
        viewGroup.addView(linearLayout)
        // Filed under the short name so validateFields and the request builders can find the pair.
        rangeTextFields.put(field.shortName, EditTextPair(materialEditText, materialEditText2))
    }

    /**
     * Requests the behalf client list for the current user and company from the configured KAM
     * folder; the response goes to BehalfClientsCallback.
     */
    fun fetchBehalfClientDetails() {
        val str = apiConfig().baseUrl + "online_api/v3/" + AppSession.getInstance().configMap.get("append_kam_path_folder")
            .toString() + "/get_behalf_client_details"
        val hashMap1: HashMap<String, String> = HashMap()
        hashMap1.put("user_id", SessionManager.resolveSetting("user_id"))
        hashMap1.put("company_code", SessionManager.resolveSetting("company_code"))
        ApiClient.postTimed(
            requireActivity(),
            str,
            hashMap1,
            false,
            "KamDetailsFragment",
            "Kam/get_behalf_client_details",
            BehalfClientsCallback(this)
        )
    }

    /**
     * Requests retailers for code "R" or distributors for code "D" from the configured KAM folder;
     * any other code leaves the URL at the bare "online_api/v3/" path. The code is passed on to
     * PartyListCallback along with the response.
     */
    fun fetchDistributors(str: String) {
        var str3 = apiConfig().baseUrl + "online_api/v3/"
        if (str.equals("R", ignoreCase = true)) {
            str3 = str3 + AppSession.getInstance().configMap.get("append_kam_path_folder")
                .toString() + "/get_retailer"
            // Only the retailer list is emptied here; the distributor list is replaced by the
            // caller in buildFormFields before it calls this.
            AppSession.getInstance().Retailer.clear()
        } else if (str.equals("D", ignoreCase = true)) {
            str3 = str3 + AppSession.getInstance().configMap.get("append_kam_path_folder")
                .toString() + "/get_distributor"
        }
        val hashMap: HashMap<String, String> = HashMap()
        hashMap.put("client_type", SessionManager.clientType())
        hashMap.put("user_id", SessionManager.resolveSetting("user_id"))
        // The current distributorId goes with either request; it is an empty string until a
        // distributor has been chosen.
        hashMap.put("distributor_client_master_id", this.distributorId)
        ApiClient.postTimed(
            requireActivity(),
            str3,
            hashMap,
            false,
            "JewelKam/get_distributor",
            "JewelKam/get_distributor",
            PartyListCallback(
                this,
                str
            )
        )
    }

    /**
     * Display name of the first field whose short name is "distributor" (ignoring case), or
     * "Distributor" when the form has no such field.
     */
    val distributorLabel: String
        get() {
            for (field in formFields) {
                if (field.shortName.equals("distributor", ignoreCase = true)) {
                    return field.fieldName
                }
            }
            return "Distributor"
        }

    /**
     * Binds the layout, reads the arguments into the fragment's state, styles the header, image
     * grid and buttons, registers a fragment result listener and, when a category is known,
     * requests its field list. The returned view is the binding's root.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val inflate: View =
            layoutInflater.inflate(R.layout.fragment_kam_order, viewGroup, false)
        // Holds the id being looked up at each step, so when a lookup fails the exception below
        // names exactly that view.
        var missingId = 0
        // Every child view is required; the first missing one is reported.
        val boundBinding: FragmentKamOrderBinding? = run findViews@{
            missingId = R.id.btn_bs_sortby_catalogue
            val findViewByIdRecursive =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_bs_sortby_catalogue) as CardView?
                    ?: return@findViews null
            missingId = R.id.btn_add_item
            val findViewByIdRecursive2 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_add_item) as Button?
                    ?: return@findViews null
            missingId = R.id.btn_apply_bs_catalogue
            val findViewByIdRecursive3 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_apply_bs_catalogue) as Button?
                    ?: return@findViews null
            missingId = R.id.lay_sortby_bs_catalogue
            val findViewByIdRecursive4 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.lay_sortby_bs_catalogue) as LinearLayout?
                    ?: return@findViews null
            missingId = R.id.lay_bs_page
            val findViewByIdRecursive5 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.lay_bs_page) as LinearLayout?
                    ?: return@findViews null
            missingId = R.id.lay_layout_top
            val findViewByIdRecursive6 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.lay_layout_top) as LinearLayout?
                    ?: return@findViews null
            missingId = R.id.rv_image
            val findViewByIdRecursive7 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.rv_image) as RecyclerView?
                    ?: return@findViews null
            missingId = R.id.scroll_content
            val findViewByIdRecursive8 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.scroll_content) as NestedScrollView?
                    ?: return@findViews null
            missingId = R.id.tv_item_category
            val findViewByIdRecursive9 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_item_category) as TextView?
                    ?: return@findViews null
            missingId = R.id.tv_txt_catalogue
            val findViewByIdRecursive10 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_txt_catalogue) as TextView?
                    ?: return@findViews null
            missingId = R.id.tv_selected_category_label
            val findViewByIdRecursive11 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_selected_category_label) as TextView?
                    ?: return@findViews null
            missingId = R.id.tv_remove_catalogue_label
            val findViewByIdRecursive12 =
                com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_remove_catalogue_label) as TextView?
                    ?: return@findViews null
            FragmentKamOrderBinding(
                inflate as LinearLayout,
                findViewByIdRecursive,
                findViewByIdRecursive2,
                findViewByIdRecursive3,
                findViewByIdRecursive4,
                findViewByIdRecursive5,
                findViewByIdRecursive6,
                findViewByIdRecursive7,
                findViewByIdRecursive8,
                findViewByIdRecursive9,
                findViewByIdRecursive10,
                findViewByIdRecursive11,
                findViewByIdRecursive12
            )
        }
        // A null binding means one of the required views was missing; the resource name of
        // missingId is put into the NullPointerException message.
        if (boundBinding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + inflate.resources.getResourceName(missingId)
            )
        }
        binding = boundBinding
        // The fragment arguments are read; the saved-state bundle is not used here.
        val arguments =
            this.arguments
        val list: ArrayList<ImageItem> = selectedImages
        if (arguments != null) {
            // An absent "frag_mode" gives "NEW_ORDER" here, unlike the "normal" default the field
            // has before the arguments are read.
            orderMode = arguments.getString("frag_mode") ?: "NEW_ORDER"
            // From API 33 the typed getParcelable overload is used; older versions fall back to
            // the untyped call.
            category = if (Build.VERSION.SDK_INT >= 33)
                arguments.getParcelable("cat_selected_name", ShortlistItem::class.java)
            else
                arguments.getParcelable<ShortlistItem>("cat_selected_name")

            orderId = arguments.getString("order_id") ?: "0"
            // In the design-number modes the category is replaced by a blank one with empty id and
            // name, so the fields request below still runs, with an empty cat_id, and
            // addByDesignNo switches on the design-number parameters.
            if ("MULTI_NEW_ORDER_BY_DESIGN_NO".equals(
                    orderMode,
                    ignoreCase = true
                ) || "MULTI_EDIT_ORDER_BY_DESIGN_NO".equals(
                    orderMode,
                    ignoreCase = true
                )
            ) {
                designNumber = arguments.getString("kam_order_params") ?: ""
                category = ShortlistItem().apply {
                    id = ""
                    name = ""
                }
                addByDesignNo = true
            }
            // When an edited item is passed, its category replaces any category set above, and its
            // saved images replace the image list.
            editingOrderParams =
                arguments.getParcelable<KamOrderItem>("kam_order_params")
            editingOrderParams?.let { ep ->
                category = ep.category
                designNumber = ep.details["oms_app_add_by_design_no"].orEmpty()
                list.clear()
                list.addAll(ep.images.values)
                // The remaining slots follow the images just restored, e.g. 2 saved images with a
                // limit of 5 leave 3 slots.
                remainingImageSlots = maxImages - list.size
            }
            // Both multi modes, including their design-number variants, turn off canAddMoreItems,
            // which decides the button layout below.
            if (orderMode.contains("MULTI_NEW_ORDER", ignoreCase = true) ||
                orderMode.contains("MULTI_EDIT_ORDER", ignoreCase = true)
            ) {
                canAddMoreItems = false
            }
            // Each preselected image string is used as the first two arguments of ImageAttachment
            // and gets a generated name; the items are appended after any images restored from an
            // edited item.
            if (arguments.containsKey("selected_image")) {
                val stringArrayList = arguments.getStringArrayList("selected_image")!!
                if (stringArrayList.size > 0) {
                    for (str2 in stringArrayList) {
                        val name = buildImageName()
                        val attachment =
                            ImageAttachment(str2, str2, name, metadata = null)
                        list.add(
                            ImageItem(
                                attachment,
                                "",
                                name,
                                true,
                                true
                            )
                        )
                    }
                    remainingImageSlots = maxImages - list.size
                }
            }
            // The configured limit is parsed and clamped to 1..10: "0" becomes 1, "25" becomes 10,
            // and a missing setting gives 5. A value that is not a whole number makes toInt throw
            // NumberFormatException. The remaining slots are then recomputed against the new
            // limit.
            maxImages =
                (
                        AppSession.getInstance().configMap.get("oms_max_image_attachment_count") ?: "5"
                        ).toInt()
                    .coerceIn(1, 10)
            remainingImageSlots = maxImages - list.size
        }
        // The smaller floating label size must be set here, before any field is built, because
        // each control reads it when created.
        if (ViewUtils.getInstance().isTablet(requireActivity())) {
            floatingLabelSize = 29
        }
        val m: Int = ThemeColors.colorFor("nav_bar_bg_color")
        val headerLayout: View = binding.laySortbyBsCatalogue
        headerLayout.setBackgroundColor(m)
        val m2: Int = ThemeColors.colorFor("nav_bar_foreground_color")
        binding.tvSelectedCategoryLabel.setTextColor(m2)
        val m3: Int = ThemeColors.colorFor("kam_cell_title_fg_color")
        binding.tvRemoveCatalogueLabel.setTextColor(m3)
        // With a limit of 5 this gives "Design Image (Attach up to 5 images) ".
        val format: String =
            java.lang.String.format(
                "Design Image (Attach up to %1\$s images) ",
                maxImages
            )
        // The red marker is added only when syod_image_required is "Yes", the same setting
        // validateFields checks before allowing an empty image list.
        binding.tvRemoveCatalogueLabel.setText(
            if ("Yes".equals(
                    AppSession.getInstance().configMap.get("syod_image_required"),
                    ignoreCase = true
                )
            ) Html.fromHtml((format + requiredMarker)) else format as CharSequence
        )
        val m4: Int = ThemeColors.colorFor("kam_form_bg_color")
        binding.scrollContent.setBackgroundColor(m4)
        val m5: Int = ThemeColors.colorFor("fsv_bottom_toolbar_bg_color")
        binding.btnBsSortbyCatalogue.setBackgroundColor(m5)
        val m6: Int = ThemeColors.colorFor("nav_bar_foreground_color")
        binding.tvTxtCatalogue.setTextColor(m6)
        binding.tvTxtCatalogue.background = DrawableFactory.getInstance().createRoundRect(
            requireContext(),
            ThemeColors.colorFor("nav_bar_foreground_color"),
            0,
            20,
            2
        )
        val m7: Int = ThemeColors.colorFor("kam_form_bg_color")
        binding.rvImage.setBackgroundColor(m7)
        binding.rvImage.setHasFixedSize(true)
        binding.rvImage.addItemDecoration(
            SpacingItemDecoration(
                6,
                -1
            )
        )
        // The image grid shows 5 columns on tablets and 3 on phones.
        binding.rvImage.layoutManager = GridLayoutManager(
            context,
            if (ViewUtils.getInstance().isTablet(requireActivity())) 5 else 3
        )
        // The adapter receives the same list object as selectedImages and the limit computed
        // above, so it must be created after maxImages is final.
        imageAdapter = JewelImageAdapter(
            list,
            maxImages,
            ImagePickerCallbacks(this),
            true,
            -1
        )
        binding.rvImage.setAdapter(imageAdapter)
        val m8: Int = ThemeColors.colorFor("btn_primary_foreground_color")
        binding.btnApplyBsCatalogue.setTextColor(m8)
        binding.btnApplyBsCatalogue.background = DrawableFactory.getInstance().createRoundRect(
            requireContext(),
            ThemeColors.colorFor("btn_primary_color"),
            ThemeColors.colorFor("btn_primary_color"),
            4,
            2
        )
        // Outside the multi modes only the apply button is shown. In MULTI_EDIT modes the apply
        // button reads Finish and the extra button stays hidden. In MULTI_NEW modes the apply
        // button reads Add Item and the extra button appears only when
        // allow_more_than_one_item_in_order_oms is "Yes".
        if (canAddMoreItems) {
            binding.btnAddItem.visibility = View.GONE
        } else if (orderMode.contains("MULTI_EDIT_ORDER", ignoreCase = true)) {
            binding.btnApplyBsCatalogue.setText(R.string.finish)
            binding.btnAddItem.visibility = View.GONE
        } else {
            binding.btnApplyBsCatalogue.setText(R.string.add_item)
            val allowMoreItems = "Yes".equals(
                AppSession.getInstance().configMap.get("allow_more_than_one_item_in_order_oms"),
                ignoreCase = true
            )
            ViewUtils.setVisible(
                binding.btnAddItem,
                allowMoreItems
            )
            if (allowMoreItems) {
                binding.btnAddItem.setTextColor(
                    ThemeColors.colorFor("btn_secondary_foreground_color")
                )
                binding.btnAddItem.background =
                    DrawableFactory.getInstance().createRoundRect(
                        requireContext(),
                        ThemeColors.colorFor("btn_secondary_border_color"),
                        0,
                        4,
                        2
                    )
            }
        }
        // The category header is hidden in the design-number modes, where the category is blank.
        ViewUtils.setVisible(
            headerLayout,
            !addByDesignNo
        )
        binding.btnApplyBsCatalogue.setOnClickListener(
            ActionClickListener(3, binding, this)
        )
        binding.btnAddItem.setOnClickListener(
            ButtonClickListener(this, 1)
        )
        // Listens on the activity's fragment manager for results under "selectionBsResult"; tying
        // it to viewLifecycleOwner removes the listener when this fragment's view is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "selectionBsResult",
            viewLifecycleOwner,
            CallbackDispatcher(this, 12)
        )
        // The field list is requested only when a category is known. Multi modes use the
        // JewelkamMultipleItems endpoint; every other mode uses fetch_fields_list in the
        // configured KAM folder.
        val selectedCategory = category
        if (selectedCategory != null) {
            val catId: String = selectedCategory.id
            val orderId = this.orderId
            val str5: String =
                apiConfig().baseUrl + "online_api/v3/" +
                        if ((orderMode.contains(
                                "MULTI_NEW_ORDER",
                                ignoreCase = true
                            ) || orderMode.contains("MULTI_EDIT_ORDER", ignoreCase = true))
                        ) "JewelkamMultipleItems/fetch_category_wise_fields_list" else AppSession.getInstance().configMap
                            .get("append_kam_path_folder")
                            .toString() + "/fetch_fields_list"
            val hashMap: HashMap<String, String> = HashMap()
            hashMap.put("cat_id", catId)
            hashMap.put("client_type", SessionManager.clientType())
            // In REPEAT_ORDER mode the order id is sent as is_repeat.
            if ("REPEAT_ORDER".equals(orderMode, ignoreCase = true)) {
                hashMap.put("is_repeat", orderId)
            }
            hashMap.put("user_id", SessionManager.resolveSetting("user_id"))
            if (addByDesignNo) hashMap.put("oms_app_add_by_design_no", designNumber)
            ApiClient.postTimed(
                requireActivity(),
                str5,
                hashMap,
                false,
                "customOrder",
                "Kam/fetch_fields_list",
                ProductFieldsCallback(this)
            )
        }
        return binding.root
    }

    /**
     * Refetches the behalf clients or retailers when AppSession flags say they changed while this
     * screen was in the background, and clears each flag so the refetch happens once per change.
     */
    override fun onResume() {
        super.onResume()
        if (AppSession.getInstance().clientListUpdated) {
            fetchBehalfClientDetails()
            AppSession.getInstance().clientListUpdated = false
        }
        if (AppSession.getInstance().retailerAdded) {
            fetchDistributors("R")
            AppSession.getInstance().retailerAdded = false
        }
    }

    /**
     * Returns the lazily created configuration; the first call triggers the supplier.
     */
    fun apiConfig(): ApiConfig {
        return apiConfigLazy.value as ApiConfig
    }

    /**
     * Opens the zoom screen at position i over all attached images. Each entry is the local URI
     * for a local image or the remote address otherwise, kept in list order so i points at the
     * same image; nothing happens when no images are attached.
     */
    fun openImageZoom(i: Int) {
        val arrayList = selectedImages
        if (!arrayList.isEmpty()) {
            val intent = Intent(
                requireActivity(),
                ZoomImage::class.java
            )
            val arrayList2: ArrayList<String?> = ArrayList(arrayList.size)
            for (item in arrayList) {
                arrayList2.add(if (item.isLocalImage) item.localImage?.uri else item.remoteImage)
            }
            intent.putExtra("img_names", ArrayList(arrayList2))
            // "uri+url" tells the zoom screen the list may mix local URIs and remote addresses.
            intent.putExtra("mode", "uri+url")
            intent.putExtra("position_vp", i)
            startActivity(intent)
        }
    }

    /**
     * Reads the active fields like addItem, without building a summary, and posts them straight to
     * the configured "/order" endpoint with the given image names. On ack "1" it opens
     * FeedbackActivity and finishes the activity; on any failure the apply button is re-enabled.
     */
    fun submitOrder(selectedCategory: ShortlistItem?, str: String?) {
        if (selectedCategory == null) {
            ToastHelper.show(requireContext(), 1, "Category not found")
            return
        }
        // Only the short names of active fields are collected, so hidden dependent fields and the
        // inactive design number field are not sent.
        val arrayList = ArrayList<String>()
        for (field in formFields) {
            if (field.active) {
                arrayList.add(field.shortName)
            }
        }
        val str2 = apiConfig().baseUrl + "online_api/v3/" + AppSession.getInstance().configMap.get("append_kam_path_folder")
            .toString() + "/order"
        val hashMap: HashMap<String, String?> = HashMap()
        hashMap.put("user_id", SessionManager.resolveSetting("user_id"))
        hashMap.put("cat_id", selectedCategory.id)
        hashMap.put("device_type", "android")
        hashMap.put("image_name", str)
        // The same fixed map order as in addItem decides where each value comes from; short names
        // found in no map are not sent.
        for (str3 in arrayList) {
            if (textFields.containsKey(str3)) {
                hashMap.put(str3, textFields.get(str3)!!.text.toString())
            } else if (quantityFields.containsKey(str3)) {
                // Index 0 is the quantity and index 1 the unit; the unit goes under the shared
                // unit_of_measurement key.
                val split = quantityFields.get(str3)!!.selectedPair
                hashMap.put(str3, split[0])
                hashMap.put("unit_of_measurement", split[1])
            } else if (spinners.containsKey(str3)) {
                if (str3.equals("retailer", ignoreCase = true)) {
                    hashMap.put("retailer", this.retailerId)
                } else if (str3.equals("distributor", ignoreCase = true)) {
                    hashMap.put("distributor", this.distributorId)
                } else {
                    hashMap.put(str3, spinners.get(str3)!!.selectedItem.toString())
                }
            } else if (buttonSelectors.containsKey(str3)) {
                // In count mode nothing is written when nothing is chosen, so the key is missing
                // from the request.
                if (buttonSelectors.get(str3)!!.countMode) {
                    val selectedList = buttonSelectors.get(str3)!!.selectedValues
                    if (selectedList != null && selectedList.size > 0) {
                        hashMap.put(str3, TextUtils.join(",", selectedList))
                    }
                } else {
                    hashMap.put(str3, buttonSelectors.get(str3)!!.getSelectedValue())
                }
            } else if (textAreas.containsKey(str3)) {
                hashMap.put(str3, textAreas.get(str3)!!.text.toString())
            } else if (labelViews.containsKey(str3)) {
                hashMap.put(str3, labelViews.get(str3)!!.text.toString())
            } else if (rangeTextFields.containsKey(str3)) {
                // Range text fields are sent as two keys, from_<shortName> and to_<shortName>.
                val strArr2 = rangeTextFields.get(str3)!!.texts
                hashMap.put("from_" + str3, strArr2[0])
                hashMap.put("to_" + str3, strArr2[1])
            } else if (rangeDropdowns.containsKey(str3)) {
                hashMap.put(str3, rangeDropdowns.get(str3)!!.rangeLabel)
            } else if (datePickers.containsKey(str3)) {
                hashMap.put(str3, datePickers.get(str3)!!.text.toString())
            } else if (behalfSpinners.containsKey(str3)) {
                if (str3.equals("behalf_client_id", ignoreCase = true)) {
                    hashMap.put("behalf_client_id", this.behalfClientId)
                } else if (str3.equals("behalf_user_id", ignoreCase = true)) {
                    hashMap.put("behalf_user_id", this.behalfUserId)
                }
            }
        }
        // These keys are set after the field loop, so they override field values: for client type
        // "2" the retailer key becomes the user's own client id, for type "3" the distributor key
        // does, whatever was chosen in the form.
        hashMap.put("client_master_id", SessionManager.resolveSetting("client_id"))
        if (SessionManager.clientType().equals("2", ignoreCase = true)) {
            hashMap.put("retailer", SessionManager.resolveSetting("client_id"))
        } else if (SessionManager.clientType().equals("3", ignoreCase = true)) {
            hashMap.put("distributor", SessionManager.resolveSetting("client_id"))
        }
        ApiClient.postTimed(
            requireActivity(),
            str2,
            hashMap,
            false,
            "Custom Order",
            "CustomDesign",
            object : ApiClient.RequestCallback {
                override fun onStart() {
                }

                // ack "1" means success. Any other ack only resets kamOrderStatus, leaving the
                // screen open.
                override fun onSuccess(response: String) {
                    // The loader is dismissed first so it closes whether the response is accepted,
                    // rejected or unreadable.
                    LoaderDialog.getInstance().dismiss(requireActivity())
                    try {
                        val jSONObject = JSONObject(response)
                        val string: String = jSONObject.getString("ack")
                        // The order status flag is reset for every parsable response that has an
                        // ack, success or not.
                        AppSession.getInstance().kamOrderStatus = "0"
                        var string2: String? = ""
                        // order_id is optional; without it the feedback order id stored below is
                        // an empty string.
                        if (jSONObject.has("order_id")) {
                            string2 = jSONObject.getString("order_id")
                        }
                        // formFields is the same list that holds the form definitions. It is
                        // cleared only on success, where it is refilled with the feedback fields
                        // passed to FeedbackActivity.
                        val fields: ArrayList<FormField> = formFields
                        if ("1" == string) {
                            fields.clear()
                            if ("Yes".equals(
                                    AppSession.getInstance().configMap.get("show_kam_feedback"),
                                    ignoreCase = true
                                )
                            ) {
                                // When feedback is on but the response has no feedback_data key,
                                // no FeedbackActivity is started, yet the activity is still
                                // finished below.
                                if (jSONObject.has("feedback_data")) {
                                    // The value is first read as a string only to test that it is
                                    // non-empty, then read again as an array; if it is not an
                                    // array, getJSONArray throws and the catch below re-enables
                                    // the button instead of finishing.
                                    val string3: String = jSONObject.getString("feedback_data")
                                    if (string3.length > 0) {
                                        val length = jSONObject.getJSONArray("feedback_data").length()
                                        for (i in 0 until length) {
                                            val jSONObject3: JSONObject =
                                                jSONObject.getJSONArray("feedback_data")
                                                    .getJSONObject(i)
                                            // Each feedback entry becomes a FormField with name,
                                            // short code, required flag, control type, option list
                                            // and validation option; a missing key throws
                                            // JSONException and stops the whole success path.
                                            val feedbackField = FormField()
                                            feedbackField.fieldName = jSONObject3.getString("field_name")
                                            feedbackField.shortName = jSONObject3.getString("short_code")
                                            feedbackField.requiredField = jSONObject3.getString("required_field")
                                            feedbackField.controlType = jSONObject3.getString("control_type")
                                            val jSONArray: JSONArray =
                                                jSONObject3.getJSONArray("control_value")
                                            val arrayList2 = ArrayList<String>()
                                            for (i2 in 0 until jSONArray.length()) {
                                                arrayList2.add(jSONArray.getString(i2))
                                            }
                                            feedbackField.controlValue = arrayList2
                                            feedbackField.validationOptions = jSONObject3.getString("validation_options")
                                            fields.add(feedbackField)
                                        }
                                        // The order id is stored in the "jewelflow" preferences so
                                        // the feedback screen can tie its answers to this order.
                                        PreferenceStore(requireActivity(), "jewelflow")
                                            .putString("kam_feedback_order", string2 ?: "")
                                        val intent =
                                            Intent(
                                                requireActivity(),
                                                FeedbackActivity::class.java
                                            )
                                        intent.putExtra("fromcome", "KamOrder")
                                        // title and subtitle are required in the response; if
                                        // either is missing, getString throws, FeedbackActivity is
                                        // not started and the activity is not finished.
                                        intent.putExtra("title", jSONObject.getString("title"))
                                        intent.putExtra("subtitle", jSONObject.getString("subtitle"))
                                        intent.putExtra("FeedbackParam", fields)
                                        startActivity(intent)
                                    } else {
                                        // With an empty feedback_data the reload flags are set and
                                        // FeedbackActivity opens with an empty field list.
                                        AppSession.getInstance().reloadOnResume = true
                                        AppSession.getInstance().reloadOrders = true
                                        val intent2 =
                                            Intent(
                                                requireActivity(),
                                                FeedbackActivity::class.java
                                            )
                                        intent2.putExtra("fromcome", "KamOrder")
                                        intent2.putExtra("title", jSONObject.getString("title"))
                                        intent2.putExtra("subtitle", jSONObject.getString("subtitle"))
                                        intent2.putExtra("FeedbackParam", fields)
                                        startActivity(intent2)
                                    }
                                }
                            } else {
                                // With feedback off, the reload flags are set and FeedbackActivity
                                // opens with the emptied field list.
                                AppSession.getInstance().reloadOnResume = true
                                AppSession.getInstance().reloadOrders = true
                                val intent3 =
                                    Intent(
                                        requireActivity(),
                                        FeedbackActivity::class.java
                                    )
                                intent3.putExtra("fromcome", "KamOrder")
                                intent3.putExtra("title", jSONObject.getString("title"))
                                intent3.putExtra("subtitle", jSONObject.getString("subtitle"))
                                intent3.putExtra("FeedbackParam", fields)
                                startActivity(intent3)
                            }
                            // Reached for every ack "1" response that parsed without error, after
                            // any FeedbackActivity has been started.
                            requireActivity().finish()
                        }
                    } catch (e2: JSONException) {
                        // On unreadable JSON the apply button is re-enabled so the user can try
                        // again; the screen stays open.
                        e2.printStackTrace()
                        ViewUtils.getInstance().enableView(binding.btnApplyBsCatalogue, true)
                    }
                }

                // A network or server error also re-enables the apply button after closing the
                // loader.
                override fun onError(error: VolleyError) {
                    LoaderDialog.getInstance().dismiss(requireActivity())
                    ViewUtils.getInstance().enableView(binding.btnApplyBsCatalogue, true)
                }
            })
    }

    /**
     * Checks, in order, the image requirement and then every active required field in list,
     * stopping at the first failure. Most failures show a toast or set an error on the edit text
     * and move focus to it; some return false without any message.
     */
    fun validateFields(list: ArrayList<FormField>): Boolean {
        if ("Yes".equals(
                AppSession.getInstance().configMap.get("syod_image_required"),
                ignoreCase = true
            ) && selectedImages.isEmpty()
        ) {
            ToastHelper.show(requireContext(), 1, getString(R.string.please_select_image))
            return false
        }
        // Fields hidden as dependents were made inactive and not required in buildFormFields, so
        // they are skipped here.
        for (field in list) {
            if (field.active && field.requiredField.equals("1", ignoreCase = true)) {
                // The control type is lowercased, so "Dropdown", "dropdown" and "DROPDOWN" all
                // reach the same branch.
                when (field.controlType.lowercase(Locale.ROOT)) {
                    "dropdown" -> {
                        val label = field.fieldName
                        val shortName = field.shortName.lowercase(Locale.ROOT)
                        // Retailer and distributor are checked through the ids set by their
                        // listeners, not through the spinner.
                        if (shortName == "distributor") {
                            if (this.distributorId.length == 0) {
                                ToastHelper.show(requireContext(), 1, getString(R.string.please_select) + " " + label)
                                return false
                            }
                        } else if (shortName == "retailer") {
                            if (this.retailerId.length == 0) {
                                ToastHelper.show(requireContext(), 1, getString(R.string.please_select) + " " + label)
                                return false
                            }
                        } else {
                            // Other dropdowns are only checked when the form uses button selectors
                            // ("button" or "buttonflow"); in spinner mode no check is made. A
                            // missing selector makes the form invalid without a message.
                            val s1 = AppSession.getInstance().configMap.get("oms_app_catalogue_selection_based_on")
                            val selectionMode = s1?.lowercase(Locale.ROOT) ?: ""
                            val useButtonSelector = selectionMode == "button" || selectionMode == "buttonflow"

                            if (useButtonSelector) {
                                val buttonSelector = buttonSelectors[field.shortName] ?: return false
                                val value = buttonSelector.getSelectedValue()
                                if (value.length == 0) {
                                    ToastHelper.show(requireContext(), 1, getString(R.string.please_select) + " " + label)
                                    return false
                                }
                            }
                        }
                    }

                    "multiselectdropdown" -> {
                        // Multi-select fields are only checked in count mode, which
                        // buildFormFields sets for every MultiselectDropdown; an empty or null
                        // selection fails.
                        val buttonSelector =
                            buttonSelectors[field.shortName] ?: return false
                        if (buttonSelector.countMode) {
                            val selectedList = buttonSelector.selectedValues
                            if (selectedList == null || selectedList.isEmpty()) {
                                ToastHelper.show(
                                    requireContext(),
                                    1,
                                    "Please select at least one " + field.fieldName
                                )
                                return false
                            }
                        }
                    }

                    "date_picker" -> {
                        // A missing or empty date fails without any message.
                        val dateText =
                            datePickers[field.shortName]
                        if (dateText == null || dateText.text.toString().length == 0) return false
                    }

                    "rangedropdown" -> {
                        // When isSelectionValid is false, a From still on its "From" placeholder
                        // is reported first, then a To still on "To"; any other invalid pair fails
                        // without a message.
                        val rangeDropdownPair =
                            rangeDropdowns[field.shortName] ?: return false
                        if (!rangeDropdownPair.isSelectionValid()) {
                            if (rangeDropdownPair.fromSpinner.selectedItem == "From") {
                                ToastHelper.show(
                                    requireContext(),
                                    1,
                                    getString(R.string.please_select)
                                            + " " + field.fieldName + getString(R.string.from_label)
                                )
                                return false
                            }
                            if (rangeDropdownPair.toSpinner.selectedItem == "To") {
                                ToastHelper.show(
                                    requireContext(),
                                    1,
                                    getString(R.string.please_select)
                                            + " " + field.fieldName + getString(R.string.to_label)
                                )
                                return false
                            }
                            return false
                        }
                    }

                    "quantity_with_unit" -> {
                        // The quantity text goes through AppUtils.toDecimalString and toLong; a
                        // result of 0 or below marks the field with an error, so "0" fails and "3"
                        // passes.
                        val quantityPair =
                            quantityFields[field.shortName] ?: return false
                        val label = field.fieldName
                        val materialEditText = quantityPair.editText
                        if (AppUtils.toDecimalString(materialEditText.text.toString()).toLong() <= 0L) {
                            materialEditText.setError(getString(R.string.please_enter) + " valid " + label)
                            materialEditText.requestFocus()
                            return false
                        }
                    }

                    "textfield" -> {
                        // Empty text fails first. Then validation "email_send_mail" requires a
                        // match of Patterns.EMAIL_ADDRESS, and "mobile_number" requires exactly 10
                        // digits, e.g. "0123456789" passes while "01234 56789" fails because of
                        // the space.
                        val materialEditText =
                            textFields[field.shortName] ?: return false
                        val label = field.fieldName
                        val validationType =
                            field.validationOptions.lowercase(Locale.ROOT)
                        val text = materialEditText.text.toString()
                        if (text.length == 0) {
                            materialEditText.setError(getString(R.string.please_enter) + " " + label)
                            materialEditText.requestFocus()
                            return false
                        }
                        if (validationType == "email_send_mail" && !Patterns.EMAIL_ADDRESS.matcher(
                                text
                            ).matches()
                        ) {
                            materialEditText.setError(getString(R.string.enter_email_valid))
                            materialEditText.requestFocus()
                            return false
                        }
                        if (validationType == "mobile_number") {
                            val str6 = materialEditText.text.toString()
                            val compile =
                                Pattern.compile("[0-9]+")
                            if (!(compile.matcher(str6)
                                    .matches() && str6.length == 10)
                            ) {
                                materialEditText.setError(getString(R.string.enter_valid_mobile_no))
                                materialEditText.requestFocus()
                                return false
                            }
                        }
                    }

                    "rangetextfield" -> {
                        // When areFilled is false, each empty side gets its own error. If both are
                        // empty, focus ends on To, because its requestFocus runs last.
                        val editTextPair =
                            rangeTextFields[field.shortName] ?: return false
                        if (!editTextPair.areFilled()) {
                            if (editTextPair.fromEditText.text.toString().trim().length == 0) {
                                editTextPair.fromEditText.setError(getString(R.string.please_enter_from) + field.fieldName)
                                editTextPair.fromEditText.requestFocus()
                            }
                            if (editTextPair.toEditText.text.toString().trim().length == 0) {
                                editTextPair.toEditText.setError(getString(R.string.please_enter_to) + field.fieldName)
                                editTextPair.toEditText.requestFocus()
                                return false
                            }
                            return false
                        }
                    }

                    "behalf_client_id" -> {
                        // These two branches match on the control type, whereas buildFormFields
                        // creates behalf spinners by short name; "0" and the empty string both
                        // count as nothing selected.
                        if (behalfClientId == "0" || behalfClientId.length == 0) {
                            ToastHelper.show(requireContext(), 1, "Please  select " + field.fieldName)
                            return false
                        }
                    }

                    "behalf_user_id" -> {
                        if (behalfUserId == "0" || behalfUserId.length == 0) {
                            ToastHelper.show(requireContext(), 1, "Please  select " + field.fieldName)
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    companion object {
        @JvmStatic
        fun addDesignNoField(fragment: KamOrderFragment) {
            val formField = FormField()
            formField.fieldName = "Design No"
            formField.shortName = "design_number_label"
            formField.controlType = "Textfield"
            formField.validationOptions = ""
            formField.requiredField = "0"
            formField.fieldValue = fragment.designNumber
            formField.active = false
            fragment.formFields.add(0, formField)
        }

        @JvmStatic
        fun buildFormFields(fragment: KamOrderFragment, group: ViewGroup, list: ArrayList<FormField>) {
            for (field in list) {
                val buttonSelectors = fragment.buttonSelectors
                val textSize = fragment.titleTextSize
                if (field.controlType.equals("Textfield", ignoreCase = true)) {
                    val labelView = fragment.addLabelView(field, group)
                    val editText = MaterialEditText(fragment.requireContext())
                    editText.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    editText.textSize = textSize.toFloat()
                    editText.setFloatingLabelText(field.fieldName)
                    editText.setLabelSpacing(10, 0, 0)
                    editText.setFloatingLabel(0)
                    editText.setPrimaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setBaseColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.applySecondaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.applyHintTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setMetTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setUnderlineColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setFloatingLabelTextSize(fragment.floatingLabelSize)
                    editText.setAccentTypeface(fragment.binding.tvItemCategory.typeface)
                    editText.typeface = fragment.binding.tvItemCategory.typeface
                    editText.setSingleLine()
                    editText.imeOptions = EditorInfo.IME_ACTION_DONE
                    val validation = field.validationOptions
                    // Fields validated as "number" or "mobile_number" get a numeric keyboard with
                    // decimals; all others get plain text input.
                    editText.inputType = if (validation != null && (validation.equals("number", ignoreCase = true) ||
                                field.validationOptions.equals("mobile_number", ignoreCase = true))
                    ) {
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    } else {
                        InputType.TYPE_CLASS_TEXT
                    }
                    // Inactive fields are disabled and drawn at 60 percent opacity; editable "0"
                    // disables and dims the field and its label as well.
                    editText.isEnabled = field.active
                    editText.alpha = if (field.active) 1.0f else 0.6f
                    if (field.editable == "0") {
                        editText.isEnabled = false
                        editText.alpha = 0.6f
                        labelView.alpha = 0.6f
                    }
                    // Later sources overwrite earlier ones: fieldValue, then controlValue[0], then
                    // default_select, then the saved value of the item being edited. A field with
                    // fieldValue "A", options ["B"] and default "C" shows "C", or the saved value
                    // if one exists.
                    val value = field.fieldValue
                    if (value != null && value.length > 0) {
                        editText.setText(field.fieldValue)
                    }
                    val values = field.controlValue
                    if (values != null && !values.isEmpty()) {
                        editText.setText(field.controlValue[0])
                    }
                    val defaultSelect = field.default_select
                    if (defaultSelect != null && defaultSelect.length > 0) {
                        editText.setText(field.default_select)
                    }
                    val savedValue = fragment.editingOrderParams?.details?.get(field.shortName)
                    if (savedValue != null) {
                        editText.setText(savedValue)
                    }
                    // Hide the field while the field it depends on doesn't hold the expected value.
                    val parentField = field.parentField
                    // A text field only checks parents that are button selectors; a parent built
                    // as a spinner leaves it visible.
                    if (parentField != null && parentField.length > 0) {
                        val parentValue = field.parentValue
                        if (parentValue != null && parentValue.length > 0 && buttonSelectors.containsKey(field.parentField)) {
                            val parentSelector = buttonSelectors[field.parentField]
                            if (!(parentSelector?.getSelectedValue()).equals(field.parentValue, ignoreCase = true)) {
                                editText.visibility = View.GONE
                                field.active = false
                                field.requiredField = "0"
                            }
                        }
                    }
                    // Filed even when hidden, so the request builders can still find the view;
                    // they skip it only because the field was made inactive.
                    fragment.textFields[field.shortName] = editText
                    group.addView(editText)
                } else if (field.controlType.equals("quantity_with_unit", ignoreCase = true)) {
                    fragment.addLabelView(field, group)
                    val layout = LinearLayout(fragment.requireContext())
                    layout.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    layout.gravity = Gravity.CENTER_VERTICAL
                    // The quantity box takes all width the unit spinner leaves and accepts whole
                    // numbers only.
                    val editText = MaterialEditText(fragment.requireContext())
                    editText.layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f)
                    editText.textSize = textSize.toFloat()
                    editText.setFloatingLabelText(field.fieldName)
                    editText.setLabelSpacing(10, 0, 0)
                    editText.setFloatingLabel(0)
                    editText.setPrimaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setBaseColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setUnderlineColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.applySecondaryColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.applyHintTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setMetTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setFloatingLabelTextSize(fragment.floatingLabelSize)
                    editText.setAccentTypeface(fragment.binding.tvItemCategory.typeface)
                    editText.typeface = fragment.binding.tvItemCategory.typeface
                    editText.setSingleLine()
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                    editText.imeOptions = EditorInfo.IME_ACTION_DONE
                    // The saved value wins over default_select, which wins over fieldValue.
                    val value = field.fieldValue
                    if (value != null && value.length > 0) {
                        editText.setText(field.fieldValue)
                    }
                    val defaultSelect = field.default_select
                    if (defaultSelect != null && defaultSelect.length > 0) {
                        editText.setText(field.default_select)
                    }
                    val savedValue = fragment.editingOrderParams?.details?.get(field.shortName)
                    if (savedValue != null) {
                        editText.setText(savedValue)
                    }
                    layout.addView(editText)
                    val unitSpinner = Spinner(fragment.requireContext())
                    val units = field.controlValue
                    // The unit spinner is set up only when units are offered; otherwise an empty
                    // spinner without an adapter is still filed in the SpinnerSelection.
                    if (units != null && units.size > 0) {
                        val spinnerHeight = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 40)
                        val spinnerParams = LinearLayout.LayoutParams(-2, spinnerHeight)
                        spinnerParams.setMargins(
                            ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 6), 0, 0, 0
                        )
                        unitSpinner.layoutParams = spinnerParams
                        unitSpinner.adapter = KamSpinnerAdapter(
                            fragment.requireContext(),
                            android.R.layout.simple_spinner_dropdown_item,
                            field.controlValue
                        )
                        unitSpinner.setBackgroundColor(ThemeColors.colorFor("kam_form_bg_color"))
                        // The unit starts at default_unit when it is one of the options, then the
                        // saved unit_of_measurement overrides it, and any index not found falls
                        // back to 0. With units ["g", "ct"] and default "ct" the spinner shows
                        // "ct"; a saved "kg" gives -1 and so "g".
                        var index = if (field.default_unit.length > 0 && field.controlValue.contains(field.default_unit)) {
                            field.controlValue.indexOf(field.default_unit)
                        } else {
                            0
                        }
                        val savedUnit = fragment.editingOrderParams?.details?.get("unit_of_measurement")
                        if (savedUnit != null) {
                            index = field.controlValue.indexOf(savedUnit)
                        }
                        if (index < 0) {
                            index = 0
                        }
                        unitSpinner.setSelection(index)
                        layout.addView(unitSpinner)
                        // The arrow icon is only added when there is more than one unit to choose
                        // from; tapping it is handed to a click listener that wraps the unit
                        // spinner.
                        if (field.controlValue.size > 1) {
                            val arrowView = ImageView(fragment.requireContext())
                            val arrowWidth = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 24)
                            val arrowHeight = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 24)
                            arrowView.layoutParams = LinearLayout.LayoutParams(arrowWidth, arrowHeight)
                            arrowView.setImageResource(R.drawable.ic_arrow_drop_down)
                            arrowView.setColorFilter(ThemeColors.colorFor("kam_cell_title_fg_color"))
                            arrowView.setOnClickListener(ClickActionListener(unitSpinner, 7))
                            layout.addView(arrowView)
                        }
                    }
                    fragment.quantityFields[field.shortName] = SpinnerSelection(editText, unitSpinner, field.controlValue)
                    group.addView(layout)
                } else if (field.controlType.equals("Dropdown", ignoreCase = true)) {
                    val spinners = fragment.spinners
                    // Retailer gets a searchable spinner with an Add button. The session retailer
                    // list is replaced by an empty one and fetched again, and the names shown are
                    // those the list holds at build time.
                    if (field.shortName.equals("retailer", ignoreCase = true)) {
                        val title = "SELECT " + field.fieldName.uppercase(Locale.ROOT)
                        val spinner = CustomSearchableSpinner(fragment.requireContext(), title)
                        AppSession.getInstance().Retailer = ArrayList()
                        fragment.fetchDistributors("R")
                        fragment.addLabelView(field, group)
                        val retailers = AppSession.getInstance().Retailer
                        val retailerNames = ArrayList(retailers.map { it.name })
                        val layout = LinearLayout(fragment.requireContext())
                        layout.orientation = LinearLayout.HORIZONTAL
                        val params = LinearLayout.LayoutParams(-1, -2)
                        params.setMargins(0, 10, 0, 15)
                        params.gravity = Gravity.CENTER_VERTICAL
                        layout.gravity = Gravity.CENTER_VERTICAL
                        layout.layoutParams = params
                        fragment.retailerAdapter = ArrayAdapter(
                            fragment.requireContext(),
                            android.R.layout.simple_spinner_item,
                            retailerNames
                        ).also {
                            it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        }
                        spinner.layoutParams = LinearLayout.LayoutParams(-1, -2, 1.0f)
                        spinner.setTitle(fragment.getString(R.string.select_title) + field.fieldName)
                        spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                            fragment.requireContext(),
                            ThemeColors.colorFor("login_register_bg_color"),
                            ThemeColors.colorFor("login_register_fg_color"),
                            ThemeColors.colorFor("login_register_fg_color")
                        )
                        spinner.adapter = fragment.retailerAdapter
                        // The selection listener keeps retailerId in step with the chosen entry; a
                        // touch listener is also attached to the spinner.
                        spinner.onItemSelectedListener = RetailerSelectedListener(fragment)
                        spinner.setOnTouchListener(RetailerTouchListener(fragment, spinner))
                        val addButton = Button(fragment.requireContext())
                        val buttonWidth = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 65)
                        val buttonHeight = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 40)
                        val buttonParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
                        buttonParams.setMargins(
                            ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 8), 0, 0, 0
                        )
                        addButton.layoutParams = buttonParams
                        addButton.gravity = Gravity.CENTER
                        val horizontalPadding = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 4)
                        addButton.setPadding(
                            horizontalPadding,
                            0,
                            ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 4),
                            0
                        )
                        addButton.text = fragment.getString(R.string.add)
                        val borderColor = ThemeColors.colorFor("nav_secondary_bar_button_border")
                        val backgroundColor = ThemeColors.colorFor("nav_secondary_bar_button_bg")
                        addButton.background = DrawableFactory.getInstance().createRoundRect(
                            fragment.requireContext(),
                            borderColor,
                            backgroundColor,
                            ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 2),
                            2
                        )
                        addButton.setTextColor(ThemeColors.colorFor("nav_secondary_bar_button_fg"))
                        addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                        addButton.setOnClickListener(ButtonClickListener(fragment, 0))
                        layout.addView(spinner)
                        layout.addView(addButton)
                        spinners[field.shortName] = spinner
                        group.addView(layout)
                        fragment.retailerSpinner = spinner
                    } else if (field.shortName.equals("distributor", ignoreCase = true)) {
                        // Distributor gets a searchable spinner with no Add button, added straight
                        // to the group instead of inside a row. The session list is replaced by a
                        // new empty one before the fetch starts.
                        AppSession.getInstance().Distributor = ArrayList()
                        fragment.fetchDistributors("D")
                        fragment.addLabelView(field, group)
                        val title = "SELECT " + field.fieldName.uppercase(Locale.ROOT)
                        val spinner = CustomSearchableSpinner(fragment.requireContext(), title)
                        val distributors = AppSession.getInstance().Distributor
                        // The displayed entries are taken from each distributor item's password
                        // property, while distributorId is kept by the selection listener.
                        val distributorNames = ArrayList(distributors.map { it.password })
                        fragment.distributorAdapter = ArrayAdapter(
                            fragment.requireContext(),
                            android.R.layout.simple_spinner_item,
                            distributorNames
                        ).also {
                            it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        }
                        val params = LinearLayout.LayoutParams(-1, -2)
                        params.setMargins(0, 10, 0, 15)
                        spinner.layoutParams = params
                        spinner.setTitle("Select " + field.fieldName)
                        spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                            fragment.requireContext(),
                            ThemeColors.colorFor("login_register_bg_color"),
                            ThemeColors.colorFor("login_register_fg_color"),
                            ThemeColors.colorFor("login_register_fg_color")
                        )
                        spinner.adapter = fragment.distributorAdapter
                        spinner.onItemSelectedListener = DistributorSelectedListener(fragment)
                        spinners[field.shortName] = spinner
                        group.addView(spinner)
                        fragment.distributorSpinner = spinner
                    } else if (!AppSession.getInstance().configMap.get("oms_app_catalogue_selection_based_on")
                            .equals("button", ignoreCase = true)
                        && !AppSession.getInstance().configMap.get("oms_app_catalogue_selection_based_on")
                            .equals("buttonflow", ignoreCase = true)
                    ) {
                        val labelView = fragment.addLabelView(field, group)
                        val defaultSelect = field.default_select
                        // The start index follows default_select, then fieldValue, then the saved
                        // value, each overriding the one before; a value not among the options
                        // gives -1 and falls back to 0. Options ["S", "M", "L"] with default "M"
                        // and a saved "L" start on "L".
                        var index = if (defaultSelect != null && defaultSelect.length > 0) {
                            field.controlValue.indexOf(field.default_select)
                        } else {
                            0
                        }
                        val value = field.fieldValue
                        if (value != null && value.length > 0) {
                            index = field.controlValue.indexOf(field.fieldValue)
                        }
                        val savedValue = fragment.editingOrderParams?.details?.get(field.shortName)
                        if (savedValue != null) {
                            index = field.controlValue.indexOf(savedValue)
                        }
                        if (index < 0) {
                            index = 0
                        }
                        val spinner = Spinner(fragment.requireContext())
                        val adapter = ArrayAdapter(
                            fragment.requireContext(),
                            android.R.layout.simple_spinner_dropdown_item,
                            field.controlValue
                        )
                        val spinnerHeight = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 40)
                        val params = LinearLayout.LayoutParams(-1, spinnerHeight)
                        params.setMargins(0, 10, 0, 0)
                        spinner.layoutParams = params
                        spinner.adapter = adapter
                        spinner.setSelection(index)
                        spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                            spinner.context,
                            ThemeColors.colorFor("kam_form_bg_color"),
                            ThemeColors.colorFor("kam_cell_title_fg_color"),
                            ThemeColors.colorFor("kam_cell_title_fg_color")
                        )
                        // The listener gets the field and the whole list, which lets a change
                        // re-evaluate dependent fields.
                        spinner.onItemSelectedListener = DynamicFieldSelectedListener(field, list, fragment)
                        // Hide the field while the field it depends on doesn't hold the expected value.
                        val parentField = field.parentField
                        if (parentField != null && parentField.length > 0) {
                            val parentValue = field.parentValue
                            // Compares the parent spinner's current item with the expected value
                            // exactly, unlike the button selector branches, which ignore case.
                            if (parentValue != null && parentValue.length > 0 && spinners.containsKey(field.parentField)) {
                                if (spinners[field.parentField]!!.selectedItem != field.parentValue) {
                                    labelView.visibility = View.GONE
                                    spinner.visibility = View.GONE
                                    field.active = false
                                    field.requiredField = "0"
                                }
                            }
                        }
                        spinners[field.shortName] = spinner
                        group.addView(spinner)
                    } else {
                        val labelView = fragment.addLabelView(field, group)
                        val value = field.fieldValue
                        // The selection starts from fieldValue or empty, is replaced by the first
                        // option when there are options, then by default_select, then by the saved
                        // value.
                        var selected: String? = if (value != null && value.length > 0) field.fieldValue else ""
                        val values = field.controlValue
                        if (values != null && !values.isEmpty()) {
                            selected = field.controlValue[0]
                        }
                        val defaultSelect = field.default_select
                        if (defaultSelect != null && defaultSelect.length > 0) {
                            selected = field.default_select
                        }
                        val savedValue = fragment.editingOrderParams?.details?.get(field.shortName)
                        if (savedValue != null) {
                            selected = savedValue
                        }
                        // A single-choice button grid. Its height, layout and grid values are
                        // passed through as given, and buttonflow mode is enabled only when the
                        // selection setting is "buttonflow".
                        val selector = ButtonSelector.create(fragment.requireContext())
                        selector.height = -200
                        selector.layoutType = 36665
                        selector.gridMode = 36662
                        selector.setItems(field.controlValue)
                        selector.singleSelectMode = true
                        val selectedText = selected
                        selector.selectedValue = selectedText
                        selector.isButtonFlowMode = AppSession.getInstance().configMap.get("oms_app_catalogue_selection_based_on")
                            .equals("buttonflow", ignoreCase = true)
                        selector.setColors(
                            ThemeColors.colorFor("button_unselected_bg_color"),
                            ThemeColors.colorFor("btn_primary_color"),
                            ThemeColors.colorFor("button_unselected_fg_color"),
                            ThemeColors.colorFor("btn_primary_foreground_color"),
                            ThemeColors.colorFor("button_unselected_border_color"),
                            ThemeColors.colorFor("btn_primary_color")
                        )
                        selector.itemSelectListener = DynamicFieldSelectedListener(field, list, fragment)
                        val customInput = field.custom_input
                        // When custom_input is "1" the selector also shows a text input using the
                        // field's placeholder.
                        if (customInput != null && customInput.equals("1", ignoreCase = true)) {
                            selector.setInputConfig(field.custom_input_placeholder, 1, true)
                        }
                        buttonSelectors[field.shortName] = selector
                        group.addView(selector.buildRecyclerView())
                        // A value outside the offered options is shown as a custom entry.
                        if (!field.controlValue.contains(selected)) {
                            selector.setInputText(selectedText)
                        }
                        // Hide the field while the field it depends on doesn't hold the expected value.
                        val parentField = field.parentField
                        if (parentField != null && parentField.length > 0) {
                            val parentValue = field.parentValue
                            if (parentValue != null && parentValue.length > 0 && buttonSelectors.containsKey(field.parentField)) {
                                // The parent's current value is compared with the expected value
                                // ignoring case; a mismatch hides the label and the button grid.
                                if (!buttonSelectors[field.parentField]!!.getSelectedValue().equals(field.parentValue, ignoreCase = true)) {
                                    labelView.visibility = View.GONE
                                    selector.recyclerView.visibility = View.GONE
                                    field.active = false
                                    field.requiredField = "0"
                                }
                            }
                        }
                    }
                } else if (field.controlType.equals("MultiselectDropdown", ignoreCase = true)) {
                    // A multi-choice button grid in count mode, so addItem and submitOrder send
                    // the choices joined with commas.
                    fragment.addLabelView(field, group)
                    val selectedItems = ArrayList<String>()
                    val defaultSelect = field.default_select
                    // A default such as "Gold,Silver" preselects both values, and a default
                    // without a comma preselects just that one value.
                    if (defaultSelect != null && defaultSelect.length > 0) {
                        if (field.default_select.contains(",")) {
                            val parts = field.default_select.split(",".toRegex()).toTypedArray()
                            selectedItems.addAll(listOf(*parts))
                        } else {
                            selectedItems.add(field.default_select)
                        }
                    }
                    val savedValue = fragment.editingOrderParams?.details?.get(field.shortName)
                    // A non-empty saved selection replaces the defaults.
                    if (savedValue != null && savedValue.length > 0) {
                        selectedItems.clear()
                        selectedItems.addAll(savedValue.split(",").toTypedArray())
                    }
                    val selector = ButtonSelector.create(fragment.requireContext())
                    selector.height = 48
                    selector.layoutType = 36665
                    selector.gridMode = 36662
                    selector.setItems(field.controlValue)
                    selector.selectedValues = selectedItems
                    // editable "0" locks the selector so its preselection cannot be changed.
                    selector.locked = field.editable == "0"
                    selector.setColors(
                        ThemeColors.colorFor("button_unselected_bg_color"),
                        ThemeColors.colorFor("btn_primary_color"),
                        ThemeColors.colorFor("button_unselected_fg_color"),
                        ThemeColors.colorFor("btn_primary_foreground_color"),
                        ThemeColors.colorFor("button_unselected_border_color"),
                        ThemeColors.colorFor("btn_primary_color")
                    )
                    selector.countMode = true
                    val customInput = field.custom_input
                    // When custom input is on, the selection mode is set to "AUTO" as well as
                    // showing the input.
                    if (customInput != null && customInput.equals("1", ignoreCase = true)) {
                        selector.setInputConfig(field.custom_input_placeholder, 1, true)
                        selector.selectionMode = "AUTO"
                    }
                    buttonSelectors[field.shortName] = selector
                    group.addView(selector.buildRecyclerView())
                } else if (field.controlType.equals("TextArea", ignoreCase = true)) {
                    // A multi-line box at least 90 units tall with a bordered background instead
                    // of the underline; the saved value overrides default_select.
                    fragment.addLabelView(field, group)
                    val editText = MaterialEditText(fragment.requireContext())
                    editText.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    editText.minHeight = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 90)
                    editText.textSize = textSize.toFloat()
                    editText.setFloatingLabelText(field.fieldName)
                    editText.setFloatingLabel(0)
                    editText.setFloatingLabelTextSize(fragment.floatingLabelSize)
                    editText.setLabelSpacing(10, 0, 0)
                    editText.setAccentTypeface(fragment.binding.tvItemCategory.typeface)
                    editText.typeface = fragment.binding.tvItemCategory.typeface
                    editText.gravity = Gravity.START
                    editText.imeOptions = EditorInfo.IME_ACTION_DONE
                    editText.applyHintTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setMetTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    editText.setHideUnderline(true)
                    val borderColor = ThemeColors.colorFor("matrix_fsv_textfield_border_color")
                    val backgroundColor = ThemeColors.colorFor("matrix_fsv_textfield_bg_color")
                    val cornerRadius = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 2)
                    editText.background = DrawableFactory.getInstance().createRoundRect(
                        fragment.requireContext(),
                        borderColor,
                        backgroundColor,
                        cornerRadius,
                        ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 1)
                    )
                    val defaultSelect = field.default_select
                    if (defaultSelect != null && defaultSelect.length > 0) {
                        editText.setText(field.default_select)
                    }
                    val savedValue = fragment.editingOrderParams?.details?.get(field.shortName)
                    if (savedValue != null) {
                        editText.setText(savedValue)
                    }
                    fragment.textAreas[field.shortName] = editText
                    group.addView(editText)
                } else if (field.controlType.equals("Label", ignoreCase = true)) {
                    // A Label field shows its first option as plain text with no header label; it
                    // is filed in labelViews so that text is sent as the field's value.
                    val labelView = TextView(fragment.requireContext())
                    val params = LinearLayout.LayoutParams(-1, -2)
                    params.setMargins(
                        0,
                        ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), fragment.labelPadding),
                        0,
                        10
                    )
                    labelView.setPadding(
                        0,
                        ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), fragment.labelPadding),
                        0,
                        10
                    )
                    labelView.layoutParams = params
                    val values = field.controlValue
                    if (values != null && values.size > 0) {
                        labelView.text = field.controlValue[0]
                    }
                    labelView.textSize = textSize.toFloat()
                    labelView.setTextColor(ThemeColors.colorFor("kam_cell_title_fg_color"))
                    group.addView(labelView)
                    fragment.labelViews[field.shortName] = labelView
                } else if (field.controlType.equals("date_picker", ignoreCase = true)) {
                    // A tappable TextView shows the date; its text comes from the first option,
                    // then default_select, then the saved value, each overriding the one before.
                    fragment.addLabelView(field, group)
                    val dateView = TextView(fragment.requireContext())
                    val params = LinearLayout.LayoutParams(-1, -2)
                    params.setMargins(0, 0, 0, ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 12))
                    dateView.layoutParams = params
                    val values = field.controlValue
                    if (values != null && !values.isEmpty()) {
                        dateView.text = field.controlValue[0]
                    }
                    val defaultSelect = field.default_select
                    if (defaultSelect != null && defaultSelect.length != 0) {
                        dateView.text = field.default_select
                    }
                    val savedValue = fragment.editingOrderParams?.details?.get(field.shortName)
                    if (savedValue != null) {
                        dateView.text = savedValue
                    }
                    dateView.textSize = textSize.toFloat()
                    val paddingLeft = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 8)
                    val paddingTop = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 8)
                    val paddingRight = ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 8)
                    dateView.setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        ViewUtils.getInstance().dimenToPixels(fragment.requireContext(), 8)
                    )
                    dateView.setTextColor(ColorResolver.getColor(fragment.requireContext(), R.color.date_text_color))
                    // The background resource set here is replaced at once by the round-rect
                    // drawable assigned on the next line, so the round rect is what shows.
                    dateView.setBackgroundResource(R.drawable.bg_date_picker)
                    dateView.background = DrawableFactory.getInstance().createRoundRect(
                        fragment.requireContext(),
                        ThemeColors.colorFor("kam_cell_title_fg_color"),
                        ThemeColors.colorFor("kam_form_bg_color"),
                        2,
                        2
                    )
                    dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0)
                    // Taps go to a listener holding the date view and the fragment; the shown text
                    // is what validateFields checks and the request builders send.
                    dateView.setOnClickListener(MultiActionClickListener(6, dateView, fragment))
                    fragment.datePickers[field.shortName] = dateView
                    group.addView(dateView)
                } else if (field.controlType.equals("RangeTextfield", ignoreCase = true)) {
                    // Range text fields are built by addRangeField, which files the pair in
                    // rangeTextFields.
                    fragment.addRangeField(field, group)
                } else if (field.shortName.equals("behalf_client_id", ignoreCase = true)) {
                    // Matched by short name only after every control type has been tried, so a
                    // behalf field with a known control type is built as that type instead.
                    fragment.addBehalfClientSpinner(field, group)
                } else if (field.shortName.equals("behalf_user_id", ignoreCase = true)) {
                    // Behalf user gets a searchable spinner without an Add button. Its session
                    // list is replaced by an empty one here but not fetched, so the adapter starts
                    // with no names.
                    fragment.addLabelView(field, group)
                    val spinner = CustomSearchableSpinner(fragment.requireContext())
                    AppSession.getInstance().CompanyPersonName = ArrayList()
                    val persons = AppSession.getInstance().CompanyPersonName
                    val personNames = ArrayList(persons.map { it.name })
                    val layout = LinearLayout(fragment.requireContext())
                    layout.orientation = LinearLayout.HORIZONTAL
                    val params = LinearLayout.LayoutParams(-1, -2)
                    params.setMargins(0, 10, 0, 15)
                    params.gravity = Gravity.CENTER_VERTICAL
                    layout.gravity = Gravity.CENTER_VERTICAL
                    layout.layoutParams = params
                    fragment.behalfUserAdapter = ArrayAdapter(
                        fragment.requireContext(),
                        android.R.layout.simple_spinner_item,
                        personNames
                    ).also {
                        it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }
                    spinner.layoutParams = LinearLayout.LayoutParams(-1, -2, 1.0f)
                    spinner.setTitle("Select " + field.fieldName)
                    spinner.background = DrawableFactory.getInstance().createAltIconBadgeLayer(
                        fragment.requireContext(),
                        ThemeColors.colorFor("login_register_bg_color"),
                        ThemeColors.colorFor("login_register_fg_color"),
                        ThemeColors.colorFor("login_register_fg_color")
                    )
                    spinner.adapter = fragment.behalfUserAdapter
                    // The listener keeps behalfUserId in step with the chosen person.
                    spinner.onItemSelectedListener = CompanyPersonSelectedListener(fragment)
                    layout.addView(spinner)
                    fragment.behalfSpinners[field.shortName] = spinner
                    group.addView(layout)
                    fragment.behalfUserSpinner = spinner
                }
            }
        }

        @JvmStatic
        fun uploadImages(fragment: KamOrderFragment, imageNames: ArrayList<String>) {
            val shareImages = imageNames.map { imageName ->
                val shareImage = ShareImage()
                shareImage.text = buildImageName()
                shareImage.imagePath = AppSession.getInstance().configMap.get("cdn").toString() +
                        "uploads/kam_order_images/" + imageName
                shareImage
            }
            val images = ThemeColors.toArrayList(shareImages)
            val uploadTask = TaskCallable(5, fragment, images)
            Observable.create(uploadTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(UploadObserver(fragment))
        }

        @JvmStatic
        fun buildImageName(): String {
            val userId = SessionManager.resolveSetting("user_id")
            return "android_" + userId + "-" +
                    AppHelpers.randomSixDigitNumber() + ".jpeg"
        }
    }
}
