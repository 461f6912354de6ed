package app.category.tree;

import java.util.ArrayList;

/**
 * The category tree's node walks: the rows an expand shows or a collapse hides, ticking a branch,
 * and the parents that follow their children's ticks.
 */
public final class CategoryTreeWalker {

    private CategoryTreeWalker() {
    }

    /** The rows shown under a node that expands: each child, and the rows of its own expanded children. */
    public static ArrayList<CategoryNode> expandedRows(CategoryNode node) {
        ArrayList<CategoryNode> rows = new ArrayList<>();
        for (CategoryNode child : node.getChildren()) {
            addShown(rows, child);
        }
        return rows;
    }

    /** The rows hidden when a node collapses: the same rows as it shows while expanded. */
    public static ArrayList<CategoryNode> collapsedRows(CategoryNode node) {
        return expandedRows(node);
    }

    /** Ticks or unticks every node under this one; returns those of them that are shown. */
    public static ArrayList<CategoryNode> setCheckedBelow(CategoryNode node, boolean checked) {
        ArrayList<CategoryNode> all = new ArrayList<>();
        addSubtree(all, node);
        for (CategoryNode each : all) {
            each.checked = checked;
        }
        return node.expanded ? expandedRows(node) : new ArrayList<>();
    }

    /** A parent is ticked when all its children are: updates the node's parents, returns those changed. */
    public static ArrayList<CategoryNode> updateParents(CategoryNode node, boolean checked) {
        ArrayList<CategoryNode> changed = new ArrayList<>();
        for (CategoryNode parent = node.parent; parent != null; parent = parent.parent) {
            boolean all = true;
            for (CategoryNode child : parent.getChildren()) {
                all &= child.checked;
            }
            if (parent.checked != all) {
                parent.checked = all;
                changed.add(parent);
            }
        }
        return changed;
    }

    /** Adds the node and every node under it, in tree order. */
    public static void addSubtree(ArrayList<CategoryNode> list, CategoryNode node) {
        list.add(node);
        for (CategoryNode child : node.getChildren()) {
            addSubtree(list, child);
        }
    }

    /** The ticked nodes under the root, in tree order. */
    public static ArrayList<CategoryNode> checkedNodes(CategoryNode root) {
        ArrayList<CategoryNode> all = new ArrayList<>();
        addSubtree(all, root);
        all.remove(root);
        ArrayList<CategoryNode> checked = new ArrayList<>();
        for (CategoryNode each : all) {
            if (each.checked) {
                checked.add(each);
            }
        }
        return checked;
    }

    private static void addShown(ArrayList<CategoryNode> rows, CategoryNode node) {
        rows.add(node);
        if (node.expanded) {
            for (CategoryNode child : node.getChildren()) {
                addShown(rows, child);
            }
        }
    }
}
