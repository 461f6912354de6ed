/*
 * Applies one ValueAnimator's frames to one of several targets, picked by the kind number fixed at
 * construction. On each frame, onAnimationUpdate casts target to the type that kind expects and
 * writes the value into an alpha, the scrubber's visibility or the scrim colour. The caller must
 * pair kind with a matching target. Every kind except 2 also needs an animator that yields Float
 * values; otherwise a cast throws ClassCastException.
 */
package app.animation

import android.animation.ValueAnimator
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.DefaultTimeBar
import android.graphics.Color
import app.progress.ProgressDisplay
import app.stories.player.StoryFragment
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView
import androidx.core.graphics.ColorUtils
import com.google.android.material.animation.AnimationUtils

class AnimationUpdateListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val holder = target as FadeView
                val animationValue = animation.animatedValue as Float
                // Scales the 0–1 value to an integer alpha from 0 to 255, truncating it: 0.5 gives
                // 127, while fadeAlpha keeps the unscaled 0.5.
                holder.view.alpha = (255.0f * animationValue).toInt()
                holder.fadeAlpha = animationValue
            }

            1 -> {
                val defaultTimeBar = target as DefaultTimeBar
                // The scrubber scale and seek bounds are media3's own; the bar shows or hides the
                // scrubber through its public calls and redraws.
                if (animation.animatedValue as Float > 0f) defaultTimeBar.showScrubber() else defaultTimeBar.hideScrubber(true)
                defaultTimeBar.invalidate()
            }

            // Scrim alpha runs from the default scrim's alpha at fraction 0 down to 0 at fraction
            // 1.
            2 -> {
                ((target as DrawerLayout).setScrimColor(
                    ColorUtils.setAlphaComponent(
                        -1728053248,
                        AnimationUtils.lerp(
                            Color.alpha(-1728053248),
                            0,
                            animation.animatedFraction
                        )
                    )
                ))
            }

            3 -> {
                val progressDisplay = target as ProgressDisplay
                progressDisplay.indicator.alpha = animation.animatedValue as Float
            }

            else -> {
                // Any kind outside 0–3 ends up here, including negative numbers, so the story
                // fragment's progress view and header fade together at the same alpha.
                val alpha: Float = animation.animatedValue as Float
                val fragment = target as StoryFragment
                fragment.binding.also {
                    (it.progressView as StoryPlayerProgressView).alpha = alpha
                    (it.header as LinearLayout).alpha = alpha
                }
            }
        }
    }
}
