package app.views;

import android.widget.LinearLayout;

import com.evravan.jewelflowpro.utils.jflib.TriStateCheckBox;

/** The select-all bar above a category list (CategoryListFragment): the bar and its three-state box. */
public final class CheckBoxBarBinding {
    public final LinearLayout root;
    public final TriStateCheckBox checkBox;

    public CheckBoxBarBinding(LinearLayout root, TriStateCheckBox checkBox) {
        this.root = root;
        this.checkBox = checkBox;
    }
}
