package app.ui.dialogs;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evravan.jewelflowpro.R;

import theme.ThemeColors;

/**
 * The screens' top bar: the title in the nav-bar theme colours, a back arrow that closes the
 * screen, and an action icon, action button and version label that screens show when they need
 * them. A layout that has no R.id.toolbar_header gets one put above its content.
 */
public class ToolbarHelper {
    public Toolbar toolbar;
    public TextView titleView, subtitleView, versionLabel;
    public ImageView actionIcon;
    public Button actionButton;
    public boolean showBackButton = true;

    /** Finds (or adds) the bar in root (null: the activity's content), fills it and returns it. */
    public View setup(Activity activity, View root, String title) {
        View parent = root != null ? root : activity.findViewById(android.R.id.content);
        View header = parent.findViewById(R.id.toolbar_header);
        if (header == null) header = addHeader(activity, parent);
        toolbar = (Toolbar) header;
        titleView = header.findViewById(R.id.toolbar_title);
        subtitleView = header.findViewById(R.id.toolbar_subtitle);
        versionLabel = header.findViewById(R.id.toolbar_version_label);
        actionIcon = header.findViewById(R.id.toolbar_action_icon);
        actionButton = header.findViewById(R.id.toolbar_action_button);

        int background = ThemeColors.getColor("nav_bar_bg_color");
        int foreground = ThemeColors.getColor("nav_bar_foreground_color");
        toolbar.setBackgroundColor(background);
        titleView.setTextColor(foreground);
        subtitleView.setTextColor(foreground);
        versionLabel.setTextColor(foreground);
        titleView.setText(title);
        if (showBackButton) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(foreground, PorterDuff.Mode.SRC_ATOP);
            }
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
        return header;
    }

    public View setUp(Activity activity, View root, String title) {return setup(activity, root, title);}
    public View setupToolbar(Activity activity, View root, String title) {return setup(activity, root, title);}
    public View setUpToolbar(Activity activity, View root, String title) {return setup(activity, root, title);}

    /** As setup; a backgroundColor other than -1 replaces the theme's bar colour. */
    public View setUpToolbarExtended(Activity activity, View root, String title, int backgroundColor, int flags) {
        View header = setup(activity, root, title);
        if (backgroundColor != -1) header.setBackgroundColor(backgroundColor);
        return header;
    }

    public void setTitle(String title) {titleView.setText(title);}

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    /** The bar's navigation icon by drawable id, in the bar's colour; 0 removes it. */
    public void setStartIcon(Activity activity, int iconRes) {
        toolbar.setNavigationIcon(iconRes == 0 ? null : androidx.core.content.ContextCompat.getDrawable(activity, iconRes));
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /** Space in dp after the title. */
    public void setEndIcon(Activity activity, int marginDp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        params.setMarginEnd((int) (marginDp * activity.getResources().getDisplayMetrics().density));
        titleView.setLayoutParams(params);
    }

    /** Puts the bar above the screen's content in a vertical layout. */
    private static View addHeader(Activity activity, View parent) {
        ViewGroup container = parent instanceof ViewGroup ? (ViewGroup) parent : (ViewGroup) activity.findViewById(android.R.id.content);
        View header = LayoutInflater.from(activity).inflate(R.layout.toolbar_header, container, false);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Only the screen's own layout (the first child) goes under the bar; views that BaseActivity
        // adds to the frame after it (the status and navigation bar backgrounds) stay where they are.
        View content = container.getChildAt(0);
        column.addView(header);
        if (content != null) {
            container.removeViewAt(0);
            column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        container.addView(column, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return header;
    }
}
