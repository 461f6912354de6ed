package com.evravan.jewelflowpro.stories.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.story.ProgressAnimatorListener
import app.story.ProgressAnimatorUpdateListener

/**
 * One bar per story item, side by side with a gap between them. Items before the current one are
 * full; the current one fills over the time its animator runs, then the next one plays.
 */
class StoryPlayerProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var segmentCount = 0
        private set
    var segmentGap = (4 * resources.displayMetrics.density).toInt()
    var segmentWidth = 0
        private set
    /** The x where each bar's filled part ends. */
    var segmentProgress = IntArray(0)
        private set
    var isAnimationCancelled = false
    var released = false
    var animator: ValueAnimator? = null
        private set

    private var index = DEFAULT_VALUE
    val currentIndex: Int get() = index

    private var playNextAction: (Int) -> Unit = {}
    private var finishedAction: () -> Unit = {}

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(96, 255, 255, 255) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setProgressBarsCount(count: Int) {
        segmentCount = count
        segmentProgress = IntArray(count)
        measureSegments(width)
        setCurrentIndex(0)
    }

    /** Stops the running bar and shows the bars before [position] full, the rest empty. */
    fun setCurrentIndex(position: Int) {
        stopAnimator()
        index = position
        for (i in 0 until segmentCount) segmentProgress[i] = segmentStart(i) + if (i < position) segmentWidth else 0
        invalidate()
    }

    fun selectIndex(position: Int) {
        index = position.coerceIn(0, maxOf(0, segmentCount - 1))
    }

    fun moveNext() = selectIndex(index + 1)

    fun moveToPrevious() = selectIndex(index - 1)

    /** Fills bar [position] over [duration] ms; when it is full the next one plays. */
    fun startProgress(position: Int, duration: Long) {
        if (released || position !in 0 until segmentCount) return
        stopAnimator()
        index = position
        animator = ValueAnimator.ofInt(0, segmentWidth).apply {
            this.duration = duration
            addUpdateListener(ProgressAnimatorUpdateListener(this@StoryPlayerProgressView, position))
            addListener(ProgressAnimatorListener(this@StoryPlayerProgressView, position))
            start()
        }
    }

    fun setPlayNext(action: (Int) -> Unit) {
        playNextAction = action
    }

    fun playNext(position: Int) = playNextAction(position)

    fun setOnFinishedPlaying(action: () -> Unit) {
        finishedAction = action
    }

    fun onFinishedPlaying() = finishedAction()

    private fun stopAnimator() {
        animator?.cancel()
        animator = null
        isAnimationCancelled = false
    }

    private fun segmentStart(i: Int) = (i + 1) * segmentGap + segmentWidth * i

    private fun measureSegments(w: Int) {
        segmentWidth = if (segmentCount > 0) maxOf(0, (w - (segmentCount + 1) * segmentGap) / segmentCount) else 0
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        measureSegments(w)
        // A running bar keeps its animator; the others are redrawn at the new width.
        if (animator == null) setCurrentIndex(index)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until segmentCount) {
            val start = segmentStart(i).toFloat()
            canvas.drawRect(start, 0f, start + segmentWidth, height.toFloat(), trackPaint)
            canvas.drawRect(start, 0f, segmentProgress[i].toFloat(), height.toFloat(), fillPaint)
        }
    }

    companion object {
        /** The index a new view starts at. */
        const val DEFAULT_VALUE = 0
    }
}
