package app.presenter

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * The count badge of a layered icon (ViewUtils.setHighlightLayer): while highlighted, a filled
 * circle with the text in its middle, over the whole layer in "fullScreen" mode, else over
 * highlightBounds.
 */
class HighlightDrawable : Drawable() {
    @JvmField var highlightBounds: Rect = Rect()
    @JvmField var text: String = ""
    @JvmField var mode: String = ""
    @JvmField var highlighted: Boolean = false
    @JvmField var fillPaint: Paint = Paint()
    @JvmField var textPaint: Paint = Paint()

    override fun draw(canvas: Canvas) {
        if (!highlighted) return
        val area = if (mode == "fullScreen") bounds else highlightBounds
        val radius = Math.min(area.width(), area.height()) / 2f
        canvas.drawCircle(area.exactCenterX(), area.exactCenterY(), radius, fillPaint)
        val baseline = area.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, area.exactCenterX(), baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
