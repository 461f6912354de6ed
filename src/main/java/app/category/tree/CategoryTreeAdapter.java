/*
 * Shows a flattened, expandable category tree in a RecyclerView, with visibleNodes as the ordered
 * row list and each node's level used as its view type. Clicking a row flips its expansion and
 * splices the descendant rows returned by CategoryTreeWalker into or out of visibleNodes, then
 * reports that range to the adapter. Checkbox clicks push the new state down to descendants and up
 * to ancestors through the walker, then refresh the affected visible rows. View holders come from
 * callbacks, which is asked twice per row type: once with placeholderView to learn the layout id,
 * then with the inflated view. context, callbacks and placeholderView must be set before any row
 * is created.
 */
package app.category.tree;

import app.holder.BindableNodeHolder;
import theme.ThemeColors;
import app.treeview.CheckableHolder;
import app.treeview.TreeCallbacks;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_category.MultiCatSelectTreeActivity;

import java.util.ArrayList;
import com.evravan.jewelflowpro.R;

public final class CategoryTreeAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order; null is treated as zero rows by getItemCount.
     */
    public ArrayList<CategoryNode> visibleNodes;
    public CategoryNode rootNode;
    public MultiCatSelectTreeActivity context;
    public TreeCallbacks callbacks;
    public View placeholderView;

    // Adds the node and, if it is expanded, all of its visible descendants.
    public static void addVisibleNodes(ArrayList<CategoryNode> list, CategoryNode node) {
        // Pre-order, so each parent lands before its children as rows run top to bottom: an
        // expanded root with collapsed children A and B gives root, A, B.
        list.add(node);
        if (node.hasChildren() && node.expanded) {
            Iterable children = node.getChildren();
            for (Object element : children) {
                CategoryNode child = (CategoryNode) element;
                addVisibleNodes(list, child);
            }
        }
    }

    public CategoryTreeAdapter() {}

    @Override
    public int getItemCount() {
        ArrayList<CategoryNode> visItems = this.visibleNodes;
        if (visItems == null) {
            return 0;
        }
        return visItems.size();
    }

    @Override
    public int getItemViewType(int pos) {
        ArrayList<CategoryNode> visItems = this.visibleNodes;
        CategoryNode item = visItems.get(pos);
        // Depth doubles as view type, so callbacks can choose a different layout for each level.
        return item.level;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        View view = vh.itemView;
        CategoryNode item = visibleNodes.get(pos);
        CategoryNode node = item;
        BindableNodeHolder bindVh = (BindableNodeHolder) vh;
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // XOR with true flips the flag.
                boolean expanded = node.expanded ^ true;
                node.expanded = expanded;
                CategoryNode clicked = node;
                ArrayList<CategoryNode> visItems = visibleNodes;
                if (expanded) {
                    ArrayList<CategoryNode> expandableNodes = CategoryTreeWalker.expandedRows(clicked);
                    // The new rows go right after the clicked row: clicked at index 3 with 2 rows
                    // returned, they take indices 4 and 5 and the notified range is (4, 2).
                    int idx = visItems.indexOf(clicked);
                    if ( (idx >= 0) && (idx <= (visItems.size() - 1)) ) {
                        visItems.addAll(idx + 1, expandableNodes);
                        notifyItemRangeInserted(idx + 1, expandableNodes.size());
                    }
                } else {
                    ArrayList<CategoryNode> listExpanded = CategoryTreeWalker.collapsedRows(clicked);
                    clicked.expanded = false;
                    int idx = visItems.indexOf(clicked);
                    if ( (idx >= 0) && (idx <= visItems.size() - 1) ) {
                        // removeAll removes by equality anywhere in the list, while the
                        // notification assumes the removed rows sat directly after the clicked
                        // row.
                        visItems.removeAll(listExpanded);
                        notifyItemRangeRemoved(idx + 1, listExpanded.size());
                    }
                }
                // Runs after the list change, so the holder animates to the final expansion state.
                bindVh.animateExpansion(node.expanded);
            }
        };
        view.setOnClickListener(listener1);
        // Only holders implementing CheckableHolder get checkbox wiring; others are just bound.
        boolean isCheckable = bindVh instanceof CheckableHolder;

        if (isCheckable) {
            CheckableHolder bn = (CheckableHolder) bindVh;
            View checkView = (View) view.findViewById(R.id.check_box_item);

            // The lookup must find a CheckBox, otherwise binding fails with this exception.
            if (checkView == null || !(checkView instanceof CheckBox)) {
                throw new ClassCastException("The getCheckableViewId() must return a CheckBox's id");
            }

            CheckBox cb = ((CheckBox) checkView);
            cb.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("btn_primary_color")));
            cb.setChecked(node.checked);

            cb.setOnClickListener (
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isChecked = cb.isChecked();
                            node.checked = isChecked;
                            // setCheckedBelow returns the descendants whose state it changed;
                            // their count sizes the refresh below.
                            ArrayList<CategoryNode> changedChildren = CategoryTreeWalker.setCheckedBelow(node, isChecked);
                            ArrayList<CategoryNode> items = visibleNodes;
                            int pos = items.indexOf(node);
                            if (pos != -1) {
                                int changedCount = changedChildren.size();
                                if (changedCount > 0) {
                                    // The range starts at the node's own row and spans the changed
                                    // count plus one: node at row 2 with 3 changed descendants
                                    // refreshes rows 2 to 5.
                                    notifyItemRangeChanged(pos, changedChildren.size() + 1);
                                }
                            }
                            // Ancestors whose state changed are re-bound one by one, and those not
                            // currently visible are skipped.
                            ArrayList<CategoryNode> parents = CategoryTreeWalker.updateParents(node, isChecked);
                            if (parents.size() > 0) {
                                for (CategoryNode parent : parents) {
                                    pos = items.indexOf(parent);
                                    if (pos != -1) {
                                        notifyItemChanged(pos);
                                    }
                                }
                            }
                            // Tint is set again after the state change so the box keeps the theme
                            // colour.
                            cb.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("btn_primary_color")));
                        }
                    }
            );

        }
        // Binds after the listeners are set, so the holder sees the node's current checked and
        // expanded values.
        bindVh.bind(node);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity held in context, so that field must be set.
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(
                callbacks.createViewHolder(
                        placeholderView, viewType
                ).getLayoutId(),
                parent,
                false);

       // A second holder is built around the inflated view; the first call only supplied the
       // layout id.
       return callbacks.createViewHolder(itemView, viewType);
    }


}
