/*
 * Bundles the views CategoryListFragment finds after inflating one level, so later code reads
 * fields instead of repeating lookups. The fields are final and set once by the constructor, which
 * stores the views it is given without checking them.
 */
package app.category;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.views.CheckBoxBarBinding;

/** Views of one category list level (layout fragment_category_list): title, select-all bar and rows. */
public final class CategoryItemBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final CheckBoxBarBinding checkBoxBar;
    public final RecyclerView recyclerView;

    public CategoryItemBinding(LinearLayout root, TextView titleText, CheckBoxBarBinding checkBoxBar, RecyclerView recyclerView) {
        this.root = root;
        this.titleText = titleText;
        this.checkBoxBar = checkBoxBar;
        this.recyclerView = recyclerView;
    }
}
