/*
 * Kotlin callback that removes the entry at a given position from a multi-select holder. The
 * second argument is that position, and the first argument is unused.
 */
package app.order.listeners;

import com.evravan.jewelflowpro.common.models.MultiSelectListHolder;

public final class SelectedItemRemover implements kotlin.jvm.functions.Function2 {

    public final MultiSelectListHolder selection;

    public SelectedItemRemover(MultiSelectListHolder selection) {
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object name, Object index) {
        Integer position = (Integer) index;
        MultiSelectListHolder sel = this.selection;
        // Removing by int index from both ids and names keeps the two parallel lists aligned for
        // the multi-select picker.
        sel.ids.remove(position.intValue());
        sel.names.remove(position.intValue());
        return kotlin.Unit.INSTANCE;
    }
}
