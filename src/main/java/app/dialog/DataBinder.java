package app.dialog;

/** The list behind an ItemPickerDialog, read by position. */
public interface DataBinder {
    Object getItem(int position);
}
