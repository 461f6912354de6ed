/*
 * Holder that pairs a RecyclerView with the root node of its category tree.
 */
package app.category.tree;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewState {

    public RecyclerView recyclerView;
    public CategoryNode rootNode;

}
