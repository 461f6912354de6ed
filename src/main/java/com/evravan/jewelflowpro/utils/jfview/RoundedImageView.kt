/*
 * Clips an image view to a rounded rectangle. onSizeChanged rebuilds clipPath to cover the whole
 * view with cornerRadius corners, and onDraw clips the canvas to that path while the base class
 * draws. cornerRadius defaults to 4 dp converted to pixels, and the roundCornerRadius attribute
 * overrides it.
 */
package com.evravan.jewelflowpro.utils.jfview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.evravan.jewelflowpro.R
import dimens.DimenUtils

class RoundedImageView(
    context: Context, attrs: AttributeSet?)
    : AppCompatImageView(context, attrs, 0) {

    private val clipPath = Path()
    private var cornerRadius = DimenUtils.dpToPixels(4)
    private val bounds = RectF()

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedView)
            cornerRadius = typedArray.getDimension(R.styleable.RoundedView_roundCornerRadius, cornerRadius)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Saving and restoring to this count keeps the clip from affecting anything drawn on the
        // canvas after this view's content.
        val clipSaveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(clipSaveCount)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // The path is reset so that rectangles from earlier sizes don't build up in it.
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        clipPath.close()
    }
}
