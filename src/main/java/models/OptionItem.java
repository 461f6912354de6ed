package models;

/**
 * One named row of a KAM list: a category, or an option of a dropdown field.
 */
public class OptionItem {
    public String id;
    public String name;
}
