/*
 * Writes each frame's animated value into the progress view as the absolute end position of one
 * segment, then redraws.
 */
package app.story

import android.animation.ValueAnimator
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView

internal class ProgressAnimatorUpdateListener(
  private val progressView: StoryPlayerProgressView,
  private val segmentIndex: Int,
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val progress = animation.animatedValue as Int
    // The animated value must be an Int. Segment 2 with a gap of 4 and a width of 100 gives 12 +
    // 200 + progress.
    progressView.segmentProgress[segmentIndex] =
      (segmentIndex + 1) * progressView.segmentGap + progressView.segmentWidth * segmentIndex + progress
    progressView.invalidate()
  }
}
