/*
 * Creates the view holder for a category tree row from its depth: levels 0 to 4 map to
 * CategoryHolderA through CategoryHolderE, and every other level maps to CategoryHolderF. Each
 * branch fills the same title, count and icon views, the activity and the count flag, so a change
 * to the row's view ids or holder fields has to be repeated in all six branches. Callers set
 * activity and showCount before rows are created.
 */
package app.treeview;

import android.view.View;

import app.category.CategoryHolderA;
import app.category.CategoryHolderB;
import app.category.CategoryHolderC;
import app.category.CategoryHolderD;
import app.category.CategoryHolderE;
import app.category.CategoryHolderF;
import app.holder.BindableNodeHolder;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectTreeActivity;

/**
 * Makes the category tree's rows: one holder kind for each level (0 to 4, and 10 for the deepest),
 * with its title, count badge and expand icon, the count shown when showCount is on.
 */
public final class TreeCallbacks {
    /**
     * Each holder gets this reference when it is made, so reassigning it later leaves existing
     * holders on the old activity.
     */
    public MultiCatSelectTreeActivity activity;
    /**
     * Read once per holder at creation, so switching it off affects only rows made afterwards.
     */
    public boolean showCount = true;

    /**
     * For example, level 2 yields CategoryHolderC, and level 7, 10 or -1 yields CategoryHolderF.
     */
    public BindableNodeHolder createViewHolder(View view, int level) {
        switch (level) {
            case 0: {
                CategoryHolderA holder = new CategoryHolderA(view);
                // If the inflated row lacks one of these ids, findViewById returns null and the
                // field stays null.
                holder.titleView = view.findViewById(R.id.tree_title);
                holder.countView = view.findViewById(R.id.tree_count);
                holder.iconView = view.findViewById(R.id.tree_icon);
                holder.activity = activity;
                holder.expanded = showCount;
                return holder;
            }
            case 1: {
                CategoryHolderB holder = new CategoryHolderB(view);
                holder.titleView = view.findViewById(R.id.tree_title);
                holder.countView = view.findViewById(R.id.tree_count);
                holder.iconView = view.findViewById(R.id.tree_icon);
                holder.activity = activity;
                holder.expanded = showCount;
                return holder;
            }
            case 2: {
                CategoryHolderC holder = new CategoryHolderC(view);
                holder.titleView = view.findViewById(R.id.tree_title);
                holder.countView = view.findViewById(R.id.tree_count);
                holder.iconView = view.findViewById(R.id.tree_icon);
                holder.activity = activity;
                holder.expanded = showCount;
                return holder;
            }
            case 3: {
                CategoryHolderD holder = new CategoryHolderD(view);
                holder.titleView = view.findViewById(R.id.tree_title);
                holder.countView = view.findViewById(R.id.tree_count);
                holder.iconView = view.findViewById(R.id.tree_icon);
                holder.activity = activity;
                holder.expanded = showCount;
                return holder;
            }
            case 4: {
                CategoryHolderE holder = new CategoryHolderE(view);
                holder.titleView = view.findViewById(R.id.tree_title);
                holder.countView = view.findViewById(R.id.tree_count);
                holder.iconView = view.findViewById(R.id.tree_icon);
                holder.activity = activity;
                holder.expanded = showCount;
                return holder;
            }
            // The fallback for any level outside 0 to 4, including the deepest level 10.
            default: {
                CategoryHolderF holder = new CategoryHolderF(view);
                holder.titleView = view.findViewById(R.id.tree_title);
                holder.countView = view.findViewById(R.id.tree_count);
                holder.iconView = view.findViewById(R.id.tree_icon);
                holder.activity = activity;
                holder.expanded = showCount;
                return holder;
            }
        }
    }
}
