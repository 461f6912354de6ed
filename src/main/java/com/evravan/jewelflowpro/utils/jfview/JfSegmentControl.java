/*
 * Shows a two-tab segmented control: a horizontal row of two equal-width text tabs inside a
 * rounded, tinted container. Colours are read from theme keys once at construction and stored in
 * public fields. refreshStyle turns those fields, the two tab texts, the alpha flag and
 * selectedIndex into backgrounds and text colours. setSelectedIndex and setHasBgAlpha restyle at
 * once, but direct writes to the public fields only show after refreshStyle is called. Tab clicks
 * go to separate listener objects that receive this control.
 */
package com.evravan.jewelflowpro.utils.jfview;

import app.util3.ViewUtils;

import androidx.core.graphics.ColorUtils;

import theme.ThemeColors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

public class JfSegmentControl extends LinearLayout {

    /**
     * Callback type for tab changes; setOnTabChangeListener only stores the instance in
     * tabChangeListener.
     */
    public interface TabChangeListener {
        void onTabChanged(int newIndex); // 0 = A, 1 = B
    }

    public int selectedIndex = 0;       // 0 = A, 1 = B
    public final TextView tabAView;
    public final TextView tabBView;
    public TabChangeListener tabChangeListener;

    public String tabAText = "Tab A";
    public String tabBText = "Tab B";
    /**
     * Chooses the container fill alpha in refreshStyle: true gives 25 and false gives 225, out of
     * 255.
     */
    public boolean hasBgAlpha = true;

    public int activeBg;
    public int activeFg;
    public int inactiveBg;
    public int inactiveFg;


    public JfSegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeAllViews();
        setOrientation(HORIZONTAL);

        // Two dp of padding on every side keeps the selected tab's rounded background inset from
        // the container's edge.
        int p2 = (int) ViewUtils.dpToPx(2);
        setPadding(p2, p2, p2, p2);

        setWillNotDraw(false);

        //Gather colors from theme
        activeBg = ThemeColors.getColor("menu_segment_active_bg");
        activeFg = ThemeColors.getColor("menu_segment_active_fg");
        inactiveBg = ThemeColors.getColor("menu_segment_inactive_bg");
        inactiveFg = ThemeColors.getColor("menu_segment_inactive_fg");

        //Tabs
        tabAView = new TextView(context);
        tabBView = new TextView(context);

        // Width 0 with weight 1 on both tabs splits the row width evenly between them, whatever
        // their text lengths.
        tabAView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabBView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tabAView.setAllCaps(false);
        tabBView.setAllCaps(false);

        tabAView.setGravity(Gravity.CENTER);
        tabBView.setGravity(Gravity.CENTER);


        tabAView.setTextAppearance(R.style.JF_SegmentControl);
        tabBView.setTextAppearance(R.style.JF_SegmentControl);

        ViewUtils.applyPadding(8, 8, 8, tabAView);
        ViewUtils.applyPadding(8, 8, 8, tabBView);

        // This must run after both tabs are created, because it sets their backgrounds, colours
        // and text; the tabs are added to the layout only afterwards.
        refreshStyle();

        //Attach click events
        tabAView.setOnClickListener(new JfSegmentFirstClickListener(this));
        tabBView.setOnClickListener(new JfSegmentSecondClickListener(this));

        addView(tabAView);
        addView(tabBView);
    }

    /**
     * Builds new drawables from the current fields on each call instead of editing the old ones,
     * so repeated calls always reflect the latest values.
     */
    public final void refreshStyle() {
        int corner = 15;
        int bg = this.inactiveBg;
        boolean alphaChannel = this.hasBgAlpha;

        GradientDrawable outGd = new GradientDrawable();
        // A zero stroke width draws no border, and the corner radius of 15 is in pixels, not dp.
        outGd.setStroke(0, bg);
        outGd.setCornerRadius(corner);
        // Example: with hasBgAlpha true the inactive colour is drawn at 25/255, about 10 percent
        // opacity, a faint tint; false gives 225/255, about 88 percent.
        int alpha = alphaChannel ? 25 : 225;
        outGd.setColor(ColorUtils.setAlphaComponent(bg, alpha));
        this.setBackground(outGd);


        // Only 0 and 1 are styled; any other index skips both branches, leaving the previous tab
        // colours in place while the texts below are still reapplied.
        if (selectedIndex == 0) {
            tabAView.setTextColor(activeFg);

            int color = this.activeBg;
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(corner);

            tabAView.setBackground(gd);
            // The unselected tab gets no drawable, only a transparent colour, so the container's
            // tint shows through behind it.
            tabBView.setBackground(null);
            tabBView.setTextColor(inactiveFg);
            tabBView.setBackgroundColor(Color.TRANSPARENT);

        } else if (selectedIndex == 1) {
            tabBView.setTextColor(activeFg);

            int color = this.activeBg;
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(corner);

            tabBView.setBackground(gd);
            tabAView.setBackground(null);
            tabAView.setTextColor(inactiveFg);
            tabAView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Texts are set on every refresh, so new values in tabAText or tabBText appear after the
        // next refreshStyle call.
        tabAView.setText(tabAText);
        tabBView.setText(tabBText);
    }

    //GETTERS(G)
    public int getSelectedIndex() {
        return selectedIndex;
    }

    //SETTERS(S)
    public void setSelectedIndex(int index) {
        // There is no range check; the value is stored as given and the tabs are restyled.
        this.selectedIndex = index;
        refreshStyle();
    }

    /**
     * Applies the same size in scaled pixels to both tabs; refreshStyle is not needed because
     * colours and backgrounds are unaffected.
     */
    public void setTextSize(int sp) {
        float textSize = sp;
        tabAView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tabBView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setHasBgAlpha(boolean hasBgAlpha) {
        this.hasBgAlpha = hasBgAlpha;
        refreshStyle();
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

}
