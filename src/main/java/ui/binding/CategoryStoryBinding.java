package ui.binding;

import android.view.View;

/** Views of a category-story cell of the matrix (item_matrix_story): the row and its image. */
public final class CategoryStoryBinding {
    public final int kind;
    public final View rootView;
    public final View contentView;

    public CategoryStoryBinding(int kind, View rootView, View contentView) {
        this.kind = kind;
        this.rootView = rootView;
        this.contentView = contentView;
    }

    public View getRoot() {
        return rootView;
    }
}
