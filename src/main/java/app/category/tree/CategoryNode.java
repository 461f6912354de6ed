/*
 * Mutable node of a category tree that holds check and expansion flags, a display depth and links
 * in both directions. addChild sets both the child list entry and the child's parent. getChildren
 * returns an empty list in place of a null children list, which the no-argument constructor leaves
 * unset.
 */
package app.category.tree;

import java.util.ArrayList;
import java.util.List;

public final class CategoryNode {

    public boolean expanded;
    public boolean checked;
    public String id;
    public String name;
    public String path;
    public ArrayList<CategoryNode> children;
    public CategoryNode parent;

    public int level;

    /**
     * Boxed, so it stays null after the no-argument constructor; the four-argument constructor
     * always sets it.
     */
    public Boolean selectable;

    public CategoryNode() {
    }

    public CategoryNode(String name, String id, String path, boolean selectable) {
        this.name = name;
        this.id = id;
        this.path = path;
        // Only this constructor allocates the children list.
        children = new ArrayList<>();
        this.selectable = selectable;
    }

    public final void setLevel(final int level) {
        this.level = level;
    }

    public final void addChild(CategoryNode child) {
        children.add(child);
        getChildren().size();
        child.parent = this;
    }

    public final void check() {
        this.checked = true;
    }

    public final Object getId() {
        return id;
    }

    public final boolean hasChildren() {
        return children.size() > 0;
    }

    public final List<CategoryNode> getChildren() {
        ArrayList<CategoryNode> list = children;
        return list == null ? new ArrayList<>() : list;
    }
}
