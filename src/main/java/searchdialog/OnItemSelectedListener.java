package searchdialog;

/**
 * Marks the screen that hears a SearchableSpinner's choice; the spinner and the dialog's
 * selection handler (DispatchHolder.applySelection) reach that screen through it.
 */
public interface OnItemSelectedListener {
    /** A listener that takes the choice itself (key, shown value); the others leave it to applySelection. */
    default void onItemSelected(String key, String value) {
    }
}
