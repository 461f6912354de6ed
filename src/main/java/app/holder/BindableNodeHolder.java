package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.category.tree.CategoryNode;

/** A row of the category tree: its layout, how it shows a node, and how it shows expanding. */
public abstract class BindableNodeHolder extends RecyclerView.ViewHolder {

    public BindableNodeHolder(View view) {
        super(view);
    }

    public abstract int getLayoutId();

    public abstract void bind(CategoryNode node);

    public void animateExpansion(boolean isExpand) {
    }
}
