package models;

/**
 * One KAM order field as the field lists read it: its id, its label and its control type
 * ("Dropdown", "Textfield", ...).
 */
public class FieldItem {
    public String id;
    public String fieldName;
    public String controlType;
}
