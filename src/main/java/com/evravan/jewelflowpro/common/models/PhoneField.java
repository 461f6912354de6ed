package com.evravan.jewelflowpro.common.models;

import android.widget.EditText;

import com.hbb20.CountryCodePicker;

/** A phone field of a form: its number input, its country-code picker and the chosen code. */
public final class PhoneField {
    public EditText phoneInput;
    public CountryCodePicker countryCodePicker;
    public String countryCode = "";
}
