/*
 * Holds a row root and three text views (title, description and dropdown) as final fields set once
 * from the constructor.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of the image picker's chooser sheet (layout activity_car_details): camera, gallery and cancel. */
public final class CategoryItemBinding {
    public final LinearLayout root;
    public final TextView textViewCategoryItemDescription;
    public final TextView textViewCategoryItemDropdown;
    public final TextView textViewCategoryItemTitle;

    /**
     * The constructor takes description, dropdown, then title. Because all three are TextViews, a
     * call in another order still compiles and binds the wrong text.
     */
    public CategoryItemBinding(LinearLayout root, TextView textViewCategoryItemDescription,
                               TextView textViewCategoryItemDropdown, TextView textViewCategoryItemTitle) {
        this.root = root;
        this.textViewCategoryItemDescription = textViewCategoryItemDescription;
        this.textViewCategoryItemDropdown = textViewCategoryItemDropdown;
        this.textViewCategoryItemTitle = textViewCategoryItemTitle;
    }
}
