/*
 * Moves a segmented progress view forward when one segment's animation ends, either by starting
 * the next segment or by reporting that all segments are done.
 */
package app.story

import android.animation.Animator
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView

internal class ProgressAnimatorListener(
  private val progressView: StoryPlayerProgressView,
  private val segmentIndex: Int,
) : Animator.AnimatorListener {
  override fun onAnimationStart(animation: Animator) {}

  override fun onAnimationEnd(animation: Animator) {
    // Android also calls onAnimationEnd after onAnimationCancel, so this flag stops a cancelled
    // segment from starting the next one.
    if (progressView.isAnimationCancelled) return

    val nextIndex = segmentIndex + 1
    // With segmentCount 3, segment 2 gives nextIndex 3, which fails this check, so the view
    // finishes.
    if (nextIndex < progressView.segmentCount) {
      progressView.playNext(nextIndex)
    } else {
      progressView.onFinishedPlaying()
    }
  }

  override fun onAnimationCancel(animation: Animator) {
    progressView.isAnimationCancelled = true
  }

  override fun onAnimationRepeat(animation: Animator) {}
}
