package treeanimation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Animates the category tree's rows as they are shown and hidden on expanding and collapsing. */
public class TreeItemAnimator extends DefaultItemAnimator {
}
