/*
 * Builds a header by inflating the jf_header layout into itself and keeping references to its
 * inner row, title text and separator line. The constructor sets the defaults: a transparent
 * background, a start-aligned row, a placeholder "Title" text, a black separator, and a title
 * background that shows a thin black underline beneath a white fill. Each public method then
 * changes one of these pieces after construction.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

public class JfHeader extends RelativeLayout {
    public final View rootView;
    public final LinearLayout headerLayout;
    public final TextView titleView;
    public final View separatorLine;

    public JfHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent with attach set to true adds the inflated children directly
        // into this RelativeLayout, and the returned view is this layout, so the lookups below
        // search those children.
        rootView = inflater.inflate(R.layout.jf_header, this, true);

        setBackgroundColor(Color.TRANSPARENT);

        headerLayout = rootView.findViewById(R.id.jf_innerHeader_base);
        headerLayout.setGravity(Gravity.START);


        titleView = rootView.findViewById(R.id.jf_header_title);
        titleView.setText("Title");
        titleView.setAllCaps(false);
        // This is cleared here and then replaced below by the layered underline background.
        titleView.setBackground(null);

// underline thickness (dp)
        final float underlineDp = 1.5f;
        // The cast truncates, so 1.5 dp at density 2.0 gives 3 px, and at density 1.5 it gives
        // 2.25, which becomes 2 px.
        int underlinePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, underlineDp, getResources().getDisplayMetrics());

// layers: 0 = underline (black), 1 = fill (white)
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(Color.BLACK);
        layers[1] = new ColorDrawable(Color.WHITE);

        LayerDrawable layered = new LayerDrawable(layers);

// black layer covers the whole view
        layered.setLayerInset(0, 0, 0, 0, 0);

// white layer leaves the bottom underline thickness uncovered, so a black line shows below it
        layered.setLayerInset(1, 0, 0, 0, underlinePx);

// apply to view
        titleView.setBackground(layered);


        separatorLine = rootView.findViewById(R.id.jf_sep_line);
        separatorLine.setBackgroundColor(Color.BLACK);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setAllCaps(boolean allow) {
        titleView.setAllCaps(allow);
    }

    public void setHeaderBackgroundColor(int color) {
        this.setBackgroundColor(color);
    }

    /**
     * Maps a small code to a gravity: 2 gives END, 1 gives CENTER, and any other value, including
     * 0 or a negative number, falls back to START.
     */
    public void setHeaderGravity(int gravity) {
        if (gravity == 2)
            headerLayout.setGravity(Gravity.END);
        else if (gravity == 1)
            headerLayout.setGravity(Gravity.CENTER);
        else headerLayout.setGravity(Gravity.START);
    }

    public void setSeparatorLineColor(int color) {
        separatorLine.setBackgroundColor(color);
    }

    /**
     * Converts heightDp to pixels the same way as the underline thickness, truncating, and
     * installs new full-width layout params, so the line is resized on the next layout pass.
     */
    public void setSeparatorLineHeight(float heightDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        heightDp,
                        getResources().getDisplayMetrics()
                )
        );
        separatorLine.setLayoutParams(params);
    }

    /**
     * A null title is ignored and the current text is kept, but an empty string still replaces it.
     */
    public void setTitle(String title) {
        if (title != null)
            titleView.setText(title);

    }
}
