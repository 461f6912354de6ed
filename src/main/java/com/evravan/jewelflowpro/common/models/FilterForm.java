/*
 * Holds one filter form's state as public mutable fields: lists of available and selected values,
 * choices, range bounds with their labels and error text, plus the CrystalRangeSeekbar and
 * EditText widgets tied to the form.
 */
package com.evravan.jewelflowpro.common.models;

import android.widget.EditText;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.ArrayList;

/**
 * @brief Filter form model holding list, choice and range slider state.
 */
public final class FilterForm {
    public boolean enabled;
    public String title;
    public String subtitle;
    public String label;

    public final ArrayList<String> availableValues = new ArrayList<>();
    public final ArrayList<String> selectedValues = new ArrayList<>();

    public final ArrayList<String> choices = new ArrayList<>();

    public String minValue;
    public String maxValue;
    public String lowerLabel;
    public String upperLabel;
    public String startValue;
    public String endValue;
    public final ArrayList<String> options = new ArrayList<>();
    public final ArrayList<Boolean> flags = new ArrayList<>();
    public ArrayList<CrystalRangeSeekbar> sliders = new ArrayList<>();
    public String defaultUnit = "Carat";
    /**
     * Unlike sliders, hints and inputs start out null, so callers must assign a list before adding
     * to either.
     */
    public ArrayList<EditText> hints;
    public ArrayList<EditText> inputs;
    public String error;
    public String fromText;
    public String toText;
}
