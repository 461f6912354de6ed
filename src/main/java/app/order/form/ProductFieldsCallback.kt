/*
 * Turns the product-fields response into the order form on KamOrderFragment. onStart shows the
 * loader. onSuccess appends FormField objects to the fragment's formFields from default_fields,
 * category_fields and general_fields, in that order, and merges size_chart into selectionMap. It
 * also gathers image_fields, and category fields may set fragment.selectionText from the Size
 * field. The form is then either built at once, or the images are passed on to UploadObserver or
 * uploadImages. This class dismisses the loader only when no images were found, when an exception
 * is caught, or in onError.
 */
package app.order.form

import app.ui.dialogs.LoaderDialog
import app.util3.AppUtils
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.common.models.ShareImage
import network.ApiClient
import app.observers.UploadObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import app.tasks.TaskCallable
import app.util3.ViewUtils as ViewExtensions

/**
 * ProductFieldsCallback — ApiClient.RequestCallback for the product fields response.
 *
 * Parses: default_fields, category_fields, general_fields, size_chart,
 *         image_fields → builds the order form
 */
class ProductFieldsCallback(private val fragment: KamOrderFragment) :
    ApiClient.RequestCallback {

    override fun onStart() {
        // requireActivity throws if the fragment is not attached when the request starts.
        LoaderDialog.getInstance().showLoading(fragment.requireActivity())
    }

    override fun onSuccess(result: String) {
        // One try wraps the whole parse, so the first failure in any section stops every later
        // section.
        try {

            // This is the fragment's own list. It is appended to and never cleared here, so
            // entries already in it stay ahead of the new ones.
            val formFields   = fragment.formFields

            val jsonObject   = JSONObject(result)

            // ── Default fields ────────────────────────────────────────────────────
            if (jsonObject.has("default_fields") &&
                jsonObject.getJSONArray("default_fields").length() > 0) {
                // Each entry needs field_name, short_code, control_type and validation_options. A
                // missing one throws, which skips the rest of the response and the form build;
                // fields added before it stay in formFields.
                val arr = jsonObject.getJSONArray("default_fields")
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    val f = FormField().apply {
                        fieldName          = obj.getString("field_name")
                        shortName          = obj.getString("short_code")
                        controlType        = obj.getString("control_type")
                        validationOptions  = obj.getString("validation_options")
                        // A missing is_enable counts as "1"; any other value, such as "0" or
                        // "true", makes the field inactive.
                        active             = obj.optString("is_enable", "1") == "1"
                        requiredField      = if (obj.has("required_field")) obj.getString("required_field") else "0"
                        // Optional keys are assigned only when present, so an absent key leaves
                        // the FormField's own default value.
                        if (obj.has("value"))             fieldValue             = obj.getString("value")
                        if (obj.has("has_child_param"))   hasChildParam          = obj.getString("has_child_param")
                        if (obj.has("condition_shortcode")) parentField          = obj.getString("condition_shortcode")
                        if (obj.has("condition_option"))    parentValue          = obj.getString("condition_option")
                        // Within this callback, default_select is read again only for category
                        // fields, by short_code.
                        if (obj.has("default_select"))      default_select       = obj.getString("default_select")
                        // show_custom_input and custom_input_placeholder always get a value, "0"
                        // and "Enter" when absent.
                        custom_input           = if (obj.has("show_custom_input")) obj.getString("show_custom_input") else "0"
                        custom_input_placeholder = if (obj.has("custom_input_placeholder")) obj.getString("custom_input_placeholder") else "Enter"
                        if (obj.has("default_unit")) default_unit = obj.getString("default_unit")
                        // control_value is either an array of strings or a single string
                        controlValue = ArrayList<String>().also { l ->
                            try {
                                // An array such as ["S","M"] gives [S, M]. A plain string "S"
                                // fails here, and the catch stores [S]. With no control_value at
                                // all, getString in the catch throws and aborts the whole parse.
                                val cv = obj.getJSONArray("control_value")
                                for (c in 0 until cv.length()) l.add(cv.getString(c))
                            } catch (e: Exception) {
                                l.add(obj.getString("control_value"))
                            }
                        }
                        dependantShortcodes = ArrayList<String>().apply {
                            if (obj.has("dependant_shortcodes")) {
                                // When present, dependant_shortcodes must be an array; when absent
                                // the list stays empty.
                                val da = obj.getJSONArray("dependant_shortcodes")
                                for (d in 0 until da.length()) add(da.getString(d))
                            }
                        }
                    }
                    formFields.add(f)
                }
            }

            // ── Category-specific fields ──────────────────────────────────────────
            if (jsonObject.has("category_fields") &&
                jsonObject.getJSONArray("category_fields").length() > 0) {
                // Category entries use the same mapping as default fields, and each is then
                // checked by short_code for extra handling.
                val arr = jsonObject.getJSONArray("category_fields")
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    val f = FormField().apply {
                        fieldName          = obj.getString("field_name")
                        shortName          = obj.getString("short_code")
                        controlType        = obj.getString("control_type")
                        validationOptions  = obj.getString("validation_options")
                        active             = obj.optString("is_enable", "1") == "1"
                        requiredField      = if (obj.has("required_field")) obj.getString("required_field") else "0"
                        if (obj.has("value"))             fieldValue             = obj.getString("value")
                        if (obj.has("has_child_param"))   hasChildParam          = obj.getString("has_child_param")
                        if (obj.has("condition_shortcode")) parentField          = obj.getString("condition_shortcode")
                        if (obj.has("condition_option"))    parentValue          = obj.getString("condition_option")
                        if (obj.has("default_select"))      default_select       = obj.getString("default_select")
                        custom_input           = if (obj.has("show_custom_input")) obj.getString("show_custom_input") else "0"
                        custom_input_placeholder = if (obj.has("custom_input_placeholder")) obj.getString("custom_input_placeholder") else "Enter"
                        if (obj.has("default_unit")) default_unit = obj.getString("default_unit")
                        // control_value is either an array of strings or a single string
                        controlValue = ArrayList<String>().also { l ->
                            try {
                                val cv = obj.getJSONArray("control_value")
                                for (c in 0 until cv.length()) l.add(cv.getString(c))
                            } catch (e: Exception) {
                                l.add(obj.getString("control_value"))
                            }
                        }
                        dependantShortcodes = ArrayList<String>().apply {
                            if (obj.has("dependant_shortcodes")) {
                                val da = obj.getJSONArray("dependant_shortcodes")
                                for (d in 0 until da.length()) add(da.getString(d))
                            }
                        }
                    }
                    // The field is added before the short_code check below, so it is kept
                    // whichever branch runs.
                    formFields.add(f)

                    when {
                        f.shortName.equals("quantity", true) ->
                            AppUtils.toDecimalString(f.default_select).toLong()
                        f.shortName.equals("single_wt", true) ->
                            AppUtils.toDecimalString(f.default_select).toDouble()

                        // A non-empty default_select wins. Otherwise the first control value is
                        // used only when selectionText is empty. With default "", selectionText ""
                        // and values ["5","6"] this gives "5"; with selectionText "7" it gives "".
                        f.shortName.equals("Size", true) ->
                            fragment.selectionText =
                                f.default_select.takeIf { it.isNotEmpty() }
                                    ?: f.controlValue.takeIf { fragment.selectionText.isEmpty() && it.isNotEmpty() }
                                        ?.first().orEmpty()
                    }
                }
            }

            // ── General fields ────────────────────────────────────────────────────
            if (jsonObject.has("general_fields") &&
                jsonObject.getJSONArray("general_fields").length() > 0) {
                // General entries repeat the default mapping, with no short_code handling
                // afterwards.
                val arr = jsonObject.getJSONArray("general_fields")
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    val f = FormField().apply {
                        // capitalizeWords applies to the display name only; shortName keeps its
                        // raw short_code.
                        fieldName          = AppUtils.capitalizeWords(obj.getString("field_name"))
                        shortName          = obj.getString("short_code")
                        controlType        = obj.getString("control_type")
                        validationOptions  = obj.getString("validation_options")
                        active             = obj.optString("is_enable", "1") == "1"
                        requiredField      = if (obj.has("required_field")) obj.getString("required_field") else "0"
                        if (obj.has("value"))             fieldValue             = obj.getString("value")
                        if (obj.has("has_child_param"))   hasChildParam          = obj.getString("has_child_param")
                        if (obj.has("condition_shortcode")) parentField          = obj.getString("condition_shortcode")
                        if (obj.has("condition_option"))    parentValue          = obj.getString("condition_option")
                        if (obj.has("default_select"))      default_select       = obj.getString("default_select")
                        custom_input           = if (obj.has("show_custom_input")) obj.getString("show_custom_input") else "0"
                        custom_input_placeholder = if (obj.has("custom_input_placeholder")) obj.getString("custom_input_placeholder") else "Enter"
                        if (obj.has("default_unit")) default_unit = obj.getString("default_unit")
                        // control_value is either an array of strings or a single string
                        controlValue = ArrayList<String>().also { l ->
                            try {
                                val cv = obj.getJSONArray("control_value")
                                for (c in 0 until cv.length()) l.add(cv.getString(c))
                            } catch (e: Exception) {
                                l.add(obj.getString("control_value"))
                            }
                        }
                        dependantShortcodes = ArrayList<String>().apply {
                            if (obj.has("dependant_shortcodes")) {
                                val da = obj.getJSONArray("dependant_shortcodes")
                                for (d in 0 until da.length()) add(da.getString(d))
                            }
                        }
                    }
                    formFields.add(f)
                }
            }

            // ── Size chart ────────────────────────────────────────────────────────
            if (jsonObject.has("size_chart")) {
                // size_chart must be an object. Its entries are merged into selectionMap, overwriting
                // equal keys and keeping keys the response lacks.
                val sc = jsonObject.getJSONObject("size_chart")
                sc.keys().forEach {
                    // Values are stored through optString, so numbers become their string form; 16
                    // becomes "16".
                    fragment.selectionMap[it] = sc.optString(it, "0")
                }
            }

            // ── image_fields ──────────────────────────────────────────────────────
            val referenceImagesUrls = ArrayList<String>()
            val shareImages        = ArrayList<ShareImage>()
            // Images are read only when editingOrderParams is null. While editing, both lists stay
            // empty and the form is built at once.
            if (jsonObject.has("image_fields") &&
                jsonObject.getJSONArray("image_fields").length() > 0 &&
                fragment.editingOrderParams == null) {
                val arr = jsonObject.getJSONArray("image_fields")
                for (i in 0 until arr.length()) {
                    // addByDesignNo sets the entry shape: objects whose image_name and image_path
                    // are read, each defaulting to "", or plain strings kept as reference URLs.
                    if (fragment.addByDesignNo) {
                        // Each entry must be an object in this mode; a non-object throws and ends
                        // the parse.
                        val imgObj = arr.getJSONObject(i)
                        shareImages.add(ShareImage().apply {
                            text = imgObj.optString("image_name", "")
                            imagePath = imgObj.optString("image_path", "")
                        })
                    } else {
                        referenceImagesUrls.add(arr.getString(i))
                    }
                }
            }

            // ── Render form ───────────────────────────────────────────────────────
            val hasFields = formFields.isNotEmpty()
            if (hasFields) {
                // The design-number field is added only when at least one field exists and
                // designNumber is set. scrollContent is shown under the first of these conditions
                // alone.
                if (fragment.addByDesignNo && fragment.designNumber.isNotEmpty()) {
                    KamOrderFragment.addDesignNoField(fragment)
                }
                ViewExtensions.show(fragment.binding.scrollContent)
            }

            // Exactly one path runs. With no images the form is built now and the loader
            // dismissed. In design-number mode the share images go to UploadObserver.
            // Otherwise the URLs go to uploadImages.
            if (shareImages.isEmpty() && referenceImagesUrls.isEmpty()) {
                // No images — build the form right away.
                KamOrderFragment.buildFormFields(fragment, fragment.binding.layBsPage, formFields)
                // The loader is dismissed only after buildFormFields returns, so it stays up while
                // the form is built.
                LoaderDialog.getInstance().dismiss(fragment.requireActivity())
            } else if (fragment.addByDesignNo) {
                // Design-number mode: hand the share images to UploadObserver
                Observable.create(TaskCallable(5, fragment, shareImages))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UploadObserver(fragment))
            } else {
                // Reference image URLs
                KamOrderFragment.uploadImages(fragment, referenceImagesUrls)
            }

        } catch (e: Exception) {
            // Any exception, not only JSON errors, lands here. The loader is closed so it does not
            // stay up, and no form is built.
            e.printStackTrace()
            LoaderDialog.getInstance().dismiss(fragment.requireActivity())
        }
    }

    override fun onError(error: VolleyError) {
        // Only the loader is dismissed; no message is shown and formFields is unchanged.
        LoaderDialog.getInstance().dismiss(fragment.requireActivity())
    }

}
