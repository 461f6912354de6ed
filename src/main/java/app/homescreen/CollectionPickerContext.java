/*
 * Holder passed to fetchCollectionCategories that only carries a reference back to its
 * CollectionSelectionListener.
 */
package app.homescreen;

public final class CollectionPickerContext {

    public final CollectionSelectionListener listener;

    public CollectionPickerContext(CollectionSelectionListener listener) {
        this.listener = listener;
    }
}
