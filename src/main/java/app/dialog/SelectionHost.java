package app.dialog;

/** Takes the item picked in an ItemPickerDialog. */
public interface SelectionHost {
    void onItemPicked(Object item);
}
