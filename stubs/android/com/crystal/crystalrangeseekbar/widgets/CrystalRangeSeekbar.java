/*
 * Stand-in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar), a two-thumb range slider
 * that no package registry serves. It carries the members the filter screens use, under the
 * shortened names they are written with: the bounds, the range to apply, the colours, b() to apply
 * them, the selected values and one change listener. Dragging a thumb moves the nearer end.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import seekbar.RangeChangeCallback;

public class CrystalRangeSeekbar extends View {
    /** Lowest and highest value: b and c, with f and g holding the same as callers set them. */
    public float b, c = 100f, f, g = 100f;
    /** Start and end of the range that b() applies: d and e, with h and i holding the same. */
    public float d, e = 100f, h, i = 100f;
    /** Data type: 2 whole numbers, anything else decimals. */
    public int n = 1;
    /** Corner radius of the bar, in pixels. */
    public float o;
    /** Colours: p the bar, q the selected part, r/s the left/right thumb, t/u the same pressed. */
    public int p = Color.LTGRAY, q = Color.DKGRAY, r = Color.DKGRAY, s = Color.DKGRAY, t = Color.BLACK, u = Color.BLACK;

    private float selectedMin, selectedMax = 100f;
    private int pressedThumb; // 0 none, 1 left, 2 right
    private RangeChangeCallback listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Applies the bounds and the range set in the fields, the range kept inside the bounds. */
    public void b() {
        selectedMin = Math.max(b, Math.min(c, d));
        selectedMax = Math.max(selectedMin, Math.max(b, Math.min(c, e)));
        invalidate();
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return asType(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return asType(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(RangeChangeCallback listener) {
        this.listener = listener;
    }

    private Number asType(float value) {
        return n == 2 ? (Number) Math.round(value) : (Number) value;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float left = thumbRadius(), width = getWidth() - 2 * left;
        return c > b ? left + width * (value - b) / (c - b) : left;
    }

    private float valueAt(float x) {
        float left = thumbRadius(), width = getWidth() - 2 * left;
        float fraction = width > 0 ? Math.max(0f, Math.min(1f, (x - left) / width)) : 0f;
        return b + fraction * (c - b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, barHalf = getHeight() / 12f, radius = thumbRadius();
        float minX = xOf(selectedMin), maxX = xOf(selectedMax);
        paint.setColor(p);
        canvas.drawRoundRect(radius, cy - barHalf, getWidth() - radius, cy + barHalf, o, o, paint);
        paint.setColor(q);
        canvas.drawRect(minX, cy - barHalf, maxX, cy + barHalf, paint);
        paint.setColor(pressedThumb == 1 ? t : r);
        canvas.drawCircle(minX, cy, radius, paint);
        paint.setColor(pressedThumb == 2 ? u : s);
        canvas.drawCircle(maxX, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = Math.abs(event.getX() - xOf(selectedMin)) <= Math.abs(event.getX() - xOf(selectedMax)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the pressed thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 1) {
                    selectedMin = Math.min(value, selectedMax);
                } else if (pressedThumb == 2) {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
