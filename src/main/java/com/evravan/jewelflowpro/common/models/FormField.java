/*
 * A plain holder that the form screens fill and read back. Several ideas appear under more than
 * one spelling, such as defaultSelect and default_select, or dependantShortCodes and
 * dependantShortcodes. These are separate fields, so setting one leaves the other unchanged. The
 * class can be written whole with Java serialization because every member is a String, boolean,
 * int or ArrayList of String.
 */
package com.evravan.jewelflowpro.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One field of a form the server describes (order, filter, registration, profile, feedback,
 * store and product forms): what it is, how it is shown and checked, its options and the fields
 * that depend on it.
 */
public class FormField implements Serializable {
    /**
     * Every String starts as "" rather than null, so a value that is never set reads as empty.
     */
    public String name = "", label = "", title = "", key = "", code = "", type = "", position = "";
    public String fieldId = "", fieldKey = "", fieldName = "", fieldValue = "", shortCode = "", shortName = "";
    public String controlType = "", inputType = "", validation = "", validationType = "", validationOptions = "";
    public String required = "", requiredField = "", requiredFlag = "", editable = "", table = "", colName = "";
    public String value = "", defaultValue = "", inputValue = "", prefilledValue = "", savedValue = "", selectedValue = "";
    public String defaultSelect = "", default_select = "", defaultUnit = "", default_unit = "", selectedUnit = "";
    public String showCustomInput = "", customInput = "", custom_input = "";
    public String customInputPlaceholder = "", custom_input_placeholder = "";
    public String preselect = "", preselectValue = "", hasChildParam = "", dependentFlag = "";
    public String conditionOption = "", conditionShortcode = "";
    public String dependentOn = "", dependsOn = "", dependsOnCode = "", dependsOnValue = "", dependsValue = "";
    public String parentField = "", parentKey = "", parentValue = "";
    /**
     * visible, active and isEnabled start true, while selected and included start false, so a new
     * field is shown and usable until a screen says otherwise.
     */
    public boolean visible = true, active = true, selected, included, isEnabled = true;
    /** "1" or "0", kept in step with visible by the screens that show or hide dependent fields. */
    public String visibleFlag = "1";
    /**
     * Starts at 0, the first position.
     */
    public int selectedIndex;
    /**
     * Every list starts empty and non-null; a setter can later replace it with whatever the caller
     * passes, null included.
     */
    public ArrayList<String> values = new ArrayList<>(), controlValue = new ArrayList<>(), controlValues = new ArrayList<>();
    public ArrayList<String> options = new ArrayList<>(), optionIds = new ArrayList<>(), optionNames = new ArrayList<>();
    public ArrayList<String> dependantShortCodes = new ArrayList<>(), dependantShortcodes = new ArrayList<>();
    public ArrayList<String> dependencies = new ArrayList<>(), dependencyKeys = new ArrayList<>();

    public void setName(String name) { this.name = name; }
    public void setValue(String value) { this.value = value; }
    public void setRequired(String required) { this.required = required; }
    public void setControlType(String controlType) { this.controlType = controlType; }
    public ArrayList<String> getControlValues() { return controlValues; }
    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes show through
     * getControlValues.
     */
    public void setControlValues(ArrayList<String> controlValues) { this.controlValues = controlValues; }
    public void setValidationOptions(String validationOptions) { this.validationOptions = validationOptions; }
    /**
     * Writes defaultSelect only; default_select keeps its own value.
     */
    public void setDefaultSelect(String defaultSelect) { this.defaultSelect = defaultSelect; }
    /**
     * Writes defaultUnit only; default_unit keeps its own value.
     */
    public void setDefaultUnit(String defaultUnit) { this.defaultUnit = defaultUnit; }
    public void setShowCustomInput(String showCustomInput) { this.showCustomInput = showCustomInput; }
    public void setCustomInputPlaceholder(String placeholder) { this.customInputPlaceholder = placeholder; }
    public String getHasChildParam() { return hasChildParam; }
    public void setHasChildParam(String hasChildParam) { this.hasChildParam = hasChildParam; }
    public ArrayList<String> getDependantShortcodes() { return dependantShortcodes; }
    /**
     * Writes dependantShortcodes only; dependantShortCodes, with a capital C, keeps its own list.
     */
    public void setDependantShortcodes(ArrayList<String> codes) { this.dependantShortcodes = codes; }
    public void setConditionOption(String conditionOption) { this.conditionOption = conditionOption; }
    public void setConditionShortcode(String conditionShortcode) { this.conditionShortcode = conditionShortcode; }
}
