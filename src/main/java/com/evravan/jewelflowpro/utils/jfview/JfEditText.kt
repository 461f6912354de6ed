/*
 * Builds a labelled text field from XML attributes: an optional label, a MaterialEditText below it
 * and, for fieldType 2, a country code picker in one row with the field. The constructor reads the
 * attributes, builds the label and the field, and then applies focus, hint and the starting value.
 * Later, setters re-render the label through setRequiredField, and setText applies the disabled
 * flag to the field. For fieldType 2 a change listener keeps selectedCountryCode and
 * selectedCountryNameCode in step with the picker.
 */
package com.evravan.jewelflowpro.utils.jfview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hbb20.CountryCodePicker
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import compat.CompatUtils
import theme.ThemeColors
import app.util3.ViewUtils

class JfEditText(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var fieldName = ""
    var editTextHint = ""
    var editTextValue = ""
    var labelColor = Color.BLACK
    var inputType = 1
    var fieldType = 1
    var countryCodeColor = Color.BLACK
    var required = false
    var disabled = false
    var editTextHasFocus = false
    lateinit var labelView: TextView
    lateinit var edittext: MaterialEditText
    var ccp : CountryCodePicker? = null
    /**
     * These placeholders stay until a picker exists (fieldType 2); after that they mirror the
     * picker, and the code gets a leading +.
     */
    var selectedCountryNameCode = "NAN"
    var selectedCountryCode = "-1"

    init {
        // Attributes come from the JfCardView styleable; missing strings keep the empty defaults
        // above.
        val a = context.obtainStyledAttributes(attrs, R.styleable.JfCardView)
        required = a.getBoolean(R.styleable.JfCardView_required, false)
        editTextHasFocus = a.getBoolean(R.styleable.JfCardView_focus, false)
        disabled = a.getBoolean(R.styleable.JfCardView_disabled, false)
        a.getString(R.styleable.JfCardView_fieldName)?.also { fieldName = it }
        a.getString(R.styleable.JfCardView_hintText)?.also { editTextHint = it }
        a.getString(R.styleable.JfCardView_charValue)?.also { editTextValue = it }
        inputType = a.getInt(R.styleable.JfCardView_inputType, 1)
        fieldType = a.getInt(R.styleable.JfCardView_fieldType, 1)
        a.recycle()

        removeAllViews()
        orientation = VERTICAL
        labelView = TextView(context)
        labelView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        labelView.setTextAppearance(android.R.style.TextAppearance_Material_Body1)
        if (required) {
            // The marker spans cover only the trailing " *": for fieldName "Name" the text is
            // "Name *" and both spans cover indices 4 to 6.
            val text = SpannableString(fieldName + " *")
            text.setSpan(
                ForegroundColorSpan(
                    Color.RED
                ), fieldName.length, text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            text.setSpan(
                StyleSpan(Typeface.BOLD),
                fieldName.length,
                text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            labelView.setText(text)
        } else labelView.text = fieldName
        // With an empty name the label stays out of the hierarchy, and later setLabel or
        // setRequiredField calls only change its text.
        if (fieldName != "") addView(labelView)

        edittext = MaterialEditText(context)
        edittext.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // 1 is text with capitalised words, 2 is whole numbers and 3 is decimals; any other value
        // leaves the field's default input type.
        when (inputType) {
            1 -> edittext.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            2 -> edittext.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            3 -> edittext.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }

        // The shared ViewUtils instance is created on first use
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        val padding = ViewUtils.dimenToPixels(context, 4)
        if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
        edittext.u(
            padding, ViewUtils.dimenToPixels(context, 4), 0
        )
        if(Build.VERSION.SDK_INT >= 29) {
            CompatUtils.disableAutofill(edittext)
        }
        edittext.setShowClearButton(false)
        edittext.errorColor = ContextCompat.getColor(context, R.color.black)
        edittext.setMetTextColor(ContextCompat.getColor(context, R.color.black_86p))
        edittext.primaryColor = ThemeColors.getThemeColor("highlight_color")
        edittext.baseColor = ContextCompat.getColor(context, R.color.mds_grey_300)

        // MOBILE NUMBER SPECIFIC
        if (fieldType == 2) {
            // The picker and the field share this one horizontal row, which stands in place of the
            // plain field below the label.
            val container = LinearLayout(context)
            container.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            container.orientation = HORIZONTAL
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.layout_country_code_picker, null, false)
            this.ccp = view.findViewById(R.id.ccp_mobile)
            ccp!!.setDialogBackgroundColor(ContextCompat.getColor(context, R.color.white))
            ccp!!.setArrowColor(countryCodeColor)
            ccp!!.setDialogTextColor(ContextCompat.getColor(context, R.color.black_50p))
            ccp!!.showNameCode(false)
            ccp!!.showFullName(false)
            ccp!!.setCountryForNameCode(ccp!!.selectedCountryNameCode)
            ccp!!.setCcpDialogShowFlag(false)
            val ccpParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            if (ViewUtils.instance == null) ViewUtils.instance = ViewUtils()
            // A negative start margin of 6 units, converted by dimenToPixels, pulls the picker
            // toward the left edge.
            ccpParams.leftMargin = -ViewUtils.dimenToPixels(context, 6)
            ccp!!.setLayoutParams(ccpParams)

            ccp!!.setDefaultCountryUsingNameCode("US")
            ccp!!.setAutoDetectedCountry(true)
            ccp!!.setContentColor(countryCodeColor)
            ccp!!.setFlagSize(40)
            // Read once here from the picker's selection at construction, then kept in sync by the
            // change listener below.
            selectedCountryNameCode = ccp!!.getSelectedCountryNameCode()
            selectedCountryCode = "+" + ccp!!.getSelectedCountryCode()
            ccp!!.setOnCountryChangeListener {
                selectedCountryNameCode = ccp!!.getSelectedCountryNameCode()
                selectedCountryCode = "+" + ccp!!.getSelectedCountryCode()
            }
            container.addView(ccp!!)
            // Zero width with weight 1 makes the field fill whatever width the picker leaves.
            edittext.layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1f
            )
            container.addView(edittext)
            addView(container)
        } else addView(edittext)

        if (editTextHasFocus) edittext.requestFocus()
        if (editTextHint.isNotEmpty()) edittext.hint = editTextHint
        // This also runs for an empty value when disabled, because setText is where the disabled
        // flag is applied to the field.
        if (editTextValue.isNotEmpty() || disabled) setText(editTextValue)
    }

    val selectedCountryCodeCustom
        get() = selectedCountryCode
    val selectedCountryNameCodeCustom
        get() = selectedCountryNameCode

    /**
     * Dims the whole widget to 60% when off, but leaves the disabled flag as it is, so a later
     * setText enables or disables the field by that flag again.
     */
    fun setEnable(mEnable: Boolean) {
        edittext.setEnabled(mEnable)
        this.alpha = if (mEnable) 1f else .6f
        ccp?.isClickable = mEnable
    }

    /**
     * Re-renders the label through setRequiredField so the new color is applied together with the
     * current required flag.
     */
    fun setJfEditTextLabelColor(color: Int) {
        labelColor = color
        setRequiredField(required)
    }

    /**
     * Requires fieldType 2, because ccp is only created for that type.
     */
    fun setJfMobileCountryColor(color: Int) {
        countryCodeColor = color
        ccp!!.setArrowColor(countryCodeColor)
        ccp!!.setContentColor(countryCodeColor)
    }

    fun setLabel(text: String) {
        fieldName = text
        setRequiredField(required)
    }

    fun setRequiredField(value: Boolean) {
        required = value
        if (value) {
            val text = SpannableString(fieldName + " *")
            text.setSpan(
                ForegroundColorSpan(Color.RED), fieldName.length, text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            text.setSpan(
                StyleSpan(Typeface.BOLD), fieldName.length, text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // The end index is exclusive, so for "Name *" labelColor covers indices 0 to 4 ("Name
            // "), and the star at index 5 keeps only the red span.
            text.setSpan(
                ForegroundColorSpan(labelColor),
                0,
                text.length - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            labelView.text = text
            labelView.setTextColor(labelColor)
        } else {
            labelView.text = fieldName
            labelView.setTextColor(labelColor)
        }
        // Set on both branches, so the label ends at 0.8 alpha after every label change.
        labelView.alpha = 0.8f
    }

    /**
     * Stores and shows the value, then sets enabled and alpha from disabled: 0.6 when disabled, 1
     * otherwise.
     */
    fun setText(text: String) {
        editTextValue = text
        edittext.setText(editTextValue)
        edittext!!.setEnabled(!disabled)
        if (disabled) edittext.alpha = .6f
        else edittext.alpha = 1f
    }
}
