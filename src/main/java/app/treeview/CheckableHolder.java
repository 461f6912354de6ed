package app.treeview;

import android.view.View;

import app.holder.BindableNodeHolder;

/** A tree row with a check box (id check_box_item), which the tree adapter ticks and listens to. */
public abstract class CheckableHolder extends BindableNodeHolder {

    public CheckableHolder(View view) {
        super(view);
    }
}
