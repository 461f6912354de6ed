package app.searchable;

/** Takes the key and the shown value of the item picked in a searchable list. */
public interface SelectionListener {
    void applySelection(String key, String value);
}
