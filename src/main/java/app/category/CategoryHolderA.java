/*
 * Shows one CategoryNode as a tree row and turns its arrow on expand or collapse. bind writes the
 * name and shows the node path as a tinted badge only while the holder's expanded flag is on and
 * the path is not "0". It then picks a padded leaf icon for selectable nodes, or an arrow turned
 * by node.expanded. animateExpansion ends at the same 0 or 90 degrees that bind sets, so a row
 * bound again matches a finished animation.
 */
package app.category;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.category.tree.CategoryNode;

import theme.ThemeColors;

import app.treeview.CheckableHolder;

import app.util3.ViewUtils;

import com.evravan.jewelflowpro.feature_category.MultiCatSelectTreeActivity;
import com.evravan.jewelflowpro.R;

public final class CategoryHolderA extends CheckableHolder {
  
  @Override
  public int getLayoutId() {
    return R.layout.tree_row_level_0; 
  }

  @Override
  public void bind(CategoryNode node) {
    String name = node.name.toString();
    titleView.setText(name);
    
    String name2 = node.path;
    boolean equals = name2.toString().equals("0");
    TextView countView = this.countView;
    
    // For path "12" the badge reads " 12 ", and SRC_IN tints only the background drawable's own
    // shape with the theme color.
    if (equals) {
    	countView.setVisibility(View.GONE);
	} else {
    	countView.setVisibility(View.VISIBLE);
    	countView.setText(" " + name2.toString() + " ");
    	Drawable drawable = countView.getBackground();
    	drawable.setColorFilter(ThemeColors.getColor("count_badge_background"), PorterDuff.Mode.SRC_IN);
    	countView.setTextColor(ThemeColors.getColor("count_badge_foreground"));
    	// These are raw pixels, not passed through dimenToPixels like the icon padding below.
    	int padding = 10;
    	countView.setPadding(padding, padding, padding, padding);
	}

    // This runs after the badge step: the badge stays only while counts are on and the path is not "0".
    if (expanded && !equals) {
      countView.setVisibility(View.VISIBLE);
    } else {
      countView.setVisibility(View.GONE);
    }

    boolean expandable = node.selectable;
    ImageView iconView = this.iconView;

    if (expandable) {
      iconView.setImageResource(R.drawable.tree_leaf_icon);
      // create the shared helper on first use
      if (ViewUtils.instance == null) {
        ViewUtils.instance = new ViewUtils();
      }
      int padding = ViewUtils.dimenToPixels(activity, 8);
      iconView.setPadding(padding, padding, padding, padding);
    } else {
      iconView.setPadding(0, 0, 0, 0);
      iconView.setImageResource(R.drawable.tree_arrow_collapsed);
      float rotation = node.expanded ? 90.0f : 0.0f;
      iconView.setRotation(rotation);
    }
    // This is set after both branches, so leaf and arrow icons alike end up tinted black.
    iconView.setColorFilter(Color.BLACK);
  }

  @Override
  public void animateExpansion(boolean isExpand) {
    if (isExpand) {
        iconView.animate().rotation(90f).setDuration(200).start();
    } else {
        iconView.animate().rotation(0f).setDuration(200).start();
    }
  }

  public TextView titleView;
  public TextView countView;
  public ImageView iconView;
  public MultiCatSelectTreeActivity activity;
  public boolean expanded;

  /**
   * titleView, countView and iconView are not set here, but bind uses them without null checks, so
   * they must be assigned before the first bind.
   */
  public CategoryHolderA(View view) {
    super(view);
  }
}
