/*
 * Draws its own decoration over a background-less EditText: an underline in the bottom padding
 * and, when a floating-label mode is on and floatingLabelFraction is above zero, a label in a band
 * above the text. Paddings are recomputed from the inner paddings plus the label size whenever
 * either changes, and a text watcher refreshes the label fraction and may clear the error after
 * each edit.
 */
package com.evravan.jewelflowpro.utils.jfview.widget.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field with its own underline and a floating label: the label (its text, or the hint)
 * is drawn above the text once the field holds text. The underline takes the primary colour while
 * focused, the error colour while an error is set, else the underline (or base) colour.
 * Several screens name the same setters differently; those names delegate to the ones below.
 */
public class MaterialEditText extends AppCompatEditText {
    public static final int FLOATING_LABEL_NONE = 0;
    public static final int FLOATING_LABEL_NORMAL = 1;
    public static final int FLOATING_LABEL_HIGHLIGHT = 2;
    /**
     * Read by the floatingLabel initializer, so a change affects only views built afterwards.
     */
    public static int defaultState = FLOATING_LABEL_NONE;

    /** While set, an edit keeps the error; otherwise each edit clears it. */
    public boolean autoValidate;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int baseColor = Color.BLACK;
    private int primaryColor = Color.BLACK;
    private int errorColor = Color.RED;
    /**
     * 0 counts as unset, and onDraw then falls back to baseColor.
     */
    private int underlineColor;
    private int floatingLabelTextColor = Color.GRAY;
    private int floatingLabel = defaultState;
    private CharSequence floatingLabelText;
    private int floatingLabelTextSize;
    /**
     * At 0 or below the label is hidden; above 0 its alpha scales with the fraction, capped at 1.
     */
    private float floatingLabelFraction;
    private boolean hideUnderline;
    private boolean showClearButton;
    /**
     * The caller's paddings; applyPaddings adds the label band to the top and sets the bottom
     * itself.
     */
    private int innerLeft, innerTop, innerRight;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The label is three quarters of the text size, e.g. 16px text gives a 12px label.
        floatingLabelTextSize = Math.round(getTextSize() * 0.75f);
        // Removes the default EditText background so only the underline drawn in onDraw shows.
        setBackground(null);
        applyPaddings();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshState();
                // With autoValidate off, an edit clears any error, which also takes the underline
                // off the error colour.
                if (!autoValidate) setError(null);
                postInvalidate();
            }
        });
        // Text from the layout is set inside the superclass constructor before the watcher exists,
        // so the fraction is computed once here.
        refreshState();
    }

    /** The floating label shows while the field holds text. */
    public void refreshState() {
        floatingLabelFraction = TextUtils.isEmpty(getText()) ? 0f : 1f;
    }

    private int labelSpace() {
        // The label plus 4px of space, or none with labels off; e.g. a 12px label adds 16px to the
        // top padding.
        return floatingLabel == FLOATING_LABEL_NONE ? 0 : floatingLabelTextSize + 4;
    }

    private void applyPaddings() {
        // The bottom padding is always 8dp (16px at density 2), whatever was asked; the underline
        // sits in its middle.
        int line = Math.round(8 * getResources().getDisplayMetrics().density);
        // Replaces every padding, including any set in the layout.
        setPadding(innerLeft, innerTop + labelSpace(), innerRight, line);
    }

    /** Inner paddings: left, top (below the floating label) and right. */
    public void setInnerPaddings(int left, int top, int right) {
        innerLeft = left;
        innerTop = top;
        innerRight = right;
        applyPaddings();
    }

    /**
     * Forwards to setInnerPaddings, as do the five setters after it.
     */
    public void u(int left, int top, int right) {
        setInnerPaddings(left, top, right);
    }

    public void setInnerPadding(int left, int top, int right) {
        setInnerPaddings(left, top, right);
    }

    public void setPaddingValues(int left, int top, int right) {
        setInnerPaddings(left, top, right);
    }

    public void setSpacing(int left, int top, int right) {
        setInnerPaddings(left, top, right);
    }

    public void setFieldSpacing(int left, int top, int right) {
        setInnerPaddings(left, top, right);
    }

    public void setLabelSpacing(int left, int top, int right) {
        setInnerPaddings(left, top, right);
    }

    public void setFloatingLabel(int mode) {
        floatingLabel = mode;
        // The label mode changes the top band, so paddings are recomputed before redrawing.
        applyPaddings();
        invalidate();
    }

    public void setFloatingLabelText(CharSequence text) {
        floatingLabelText = text;
        invalidate();
    }

    public void setFloatingLabelTextSize(int size) {
        floatingLabelTextSize = size;
        applyPaddings();
    }

    public void setFloatingLabelFraction(float fraction) {
        floatingLabelFraction = fraction;
        invalidate();
    }

    public void setFloatingLabelTextColor(int color) {
        floatingLabelTextColor = color;
        invalidate();
    }

    /**
     * Forwards to setFloatingLabelTextColor, as do the five setters after it; none of them changes
     * the hint or the underline.
     */
    public void t(int color) {
        setFloatingLabelTextColor(color);
    }

    public void setFloatingLabelColor(int color) {
        setFloatingLabelTextColor(color);
    }

    public void applyHintTextColor(int color) {
        setFloatingLabelTextColor(color);
    }

    public void setLabelTint(int color) {
        setFloatingLabelTextColor(color);
    }

    public void setHintColor(int color) {
        setFloatingLabelTextColor(color);
    }

    public void setFocusColor(int color) {
        setFloatingLabelTextColor(color);
    }

    /** The colour of the helper text the empty field shows (its hint). */
    public void setHelperTextColor(int color) {
        // s and the four setters after it forward here, setting the hint colour.
        setHintTextColor(color);
    }

    public void s(int color) {
        setHelperTextColor(color);
    }

    public void applySecondaryColor(int color) {
        setHelperTextColor(color);
    }

    public void setAccentTint(int color) {
        setHelperTextColor(color);
    }

    public void setLabelColor(int color) {
        setHelperTextColor(color);
    }

    public void setHighlightLineColor(int color) {
        setHelperTextColor(color);
    }

    public void setMetTextColor(int color) {
        setTextColor(color);
    }

    public void setMetHintTextColor(int color) {
        setHintTextColor(color);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    public int getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(int color) {
        baseColor = color;
        invalidate();
    }

    public int getErrorColor() {
        return errorColor;
    }

    public void setErrorColor(int color) {
        errorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setHideUnderline(boolean hide) {
        hideUnderline = hide;
        invalidate();
    }

    public void setAccentTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public boolean isShowClearButton() {
        return showClearButton;
    }

    public void setShowClearButton(boolean show) {
        showClearButton = show;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at the scroll offset keeps the underline across the visible width while text
        // scrolls sideways.
        int left = getScrollX();
        int right = left + getWidth();
        if (!hideUnderline) {
            // Colour priority: error, then focus, then the underline colour, then the base colour.
            if (getError() != null) paint.setColor(errorColor);
            else if (hasFocus()) paint.setColor(primaryColor);
            else paint.setColor(underlineColor != 0 ? underlineColor : baseColor);
            // Centred in the bottom padding: with 16px of padding the line sits 8px above the
            // bottom edge, 2px thick while focused, else 1px.
            float y = getScrollY() + getHeight() - getPaddingBottom() / 2f;
            canvas.drawRect(left, y, right, y + (hasFocus() ? 2 : 1), paint);
        }
        // An explicit label text wins over the hint; with neither set, no label is drawn.
        CharSequence label = floatingLabelText != null ? floatingLabelText : getHint();
        if (floatingLabel != FLOATING_LABEL_NONE && floatingLabelFraction > 0 && label != null) {
            boolean highlight = floatingLabel == FLOATING_LABEL_HIGHLIGHT && hasFocus();
            // In highlight mode the label takes the primary colour while focused.
            paint.setColor(highlight ? primaryColor : floatingLabelTextColor);
            // Set after setColor, which would otherwise replace it; e.g. a fraction of 0.5 gives
            // alpha 128.
            paint.setAlpha(Math.round(255 * Math.min(1f, floatingLabelFraction)));
            paint.setTextSize(floatingLabelTextSize);
            // A baseline at innerTop plus the label size puts the text inside the band that
            // labelSpace reserved.
            canvas.drawText(label.toString(), left + innerLeft, getScrollY() + innerTop + floatingLabelTextSize,
                    paint);
            // Returns the shared paint to full opacity.
            paint.setAlpha(255);
        }
    }
}
