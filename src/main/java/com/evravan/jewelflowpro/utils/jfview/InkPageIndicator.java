package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots with an ink trail: the selected dot moves to dotPosition (in dot widths from the
 * first dot) while an animator runs, inkPageView stretches the ink from the page it left, and
 * reset() ends the trail once the move is over.
 */
public class InkPageIndicator extends View {
    /** Dot size in dp. */
    public static final int DEFAULT_VALUE = 8;

    public int pageCount;
    public float dotPosition;
    public boolean animating;
    public final InkPageView inkPageView = new InkPageView();
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;

    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = DEFAULT_VALUE * context.getResources().getDisplayMetrics().density;
        unselectedPaint.setColor(Color.LTGRAY);
        selectedPaint.setColor(Color.DKGRAY);
    }

    /** Ends the ink trail at the selected dot. */
    public void reset() {
        inkPageView.start = dotPosition;
        inkPageView.updatePosition(dotPosition);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (Math.max(pageCount * 2 - 1, 0) * dotSize) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2;
        float top = getPaddingTop();
        float left = getPaddingLeft();
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(left + i * 2 * dotSize + radius, top + radius, radius, unselectedPaint);
        }
        if (pageCount == 0) {
            return;
        }
        float from = left + Math.min(inkPageView.start, inkPageView.position) * 2 * dotSize;
        float to = left + Math.max(inkPageView.start, inkPageView.position) * 2 * dotSize + dotSize;
        canvas.drawRoundRect(from, top, to, top + dotSize, radius, radius, unselectedPaint);
        canvas.drawCircle(left + dotPosition * 2 * dotSize + radius, top + radius, radius, selectedPaint);
    }
}
