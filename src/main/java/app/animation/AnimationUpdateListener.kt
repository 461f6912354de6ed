package app.animation

import android.animation.ValueAnimator
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.DefaultTimeBar
import app.progress.ProgressDisplay
import app.stories.player.StoryFragment
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView
import color.ColorUtils
import drawer.DrawerScrim
import interpolation.Interpolation

/**
 * kind picks both the cast of target and the property animated, so target must match kind or the
 * cast throws ClassCastException.
 */
class AnimationUpdateListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val holder = target as FadeView
                val animationValue = animation.animatedValue as Float
                // view.alpha takes a 0–255 int while fadeAlpha keeps the 0–1 float; 0.5 becomes
                // 127.
                holder.view.alpha = (255.0f * animationValue).toInt()
                holder.fadeAlpha = animationValue
            }

            1 -> {
                val defaultTimeBar = target as DefaultTimeBar
                defaultTimeBar.scrubberScale = animation.animatedValue as Float
                // Only seekBounds is invalidated, so just the bar area redraws for the scrubber
                // scale.
                defaultTimeBar.invalidate(defaultTimeBar.seekBounds)
            }

            // Scrim alpha runs from DrawerScrim.DEFAULT_ALPHA at fraction 0 down to 0 at fraction
            // 1.
            2 -> {
                ((target as DrawerLayout).setScrimColor(
                    ColorUtils.withAlpha(
                        -1728053248,
                        Interpolation.lerp(
                            animation.animatedFraction,
                            DrawerScrim.DEFAULT_ALPHA,
                            0
                        )
                    )
                ))
            }

            3 -> {
                val progressDisplay = target as ProgressDisplay
                progressDisplay.indicator.alpha = animation.animatedValue as Float
            }

            else -> {
                // Every kind other than 0–3 lands here.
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
