package app.util3

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import kotlin.math.max

object OrderUtils {
    const val DEFAULT = 0

    /**
     * Determines the correct master type to use based on the call context.
     *
     * @param mode Identifies how this method is being called.
     * @param selectedMaster The master currently selected by the user in UI.
     * @return The master type to use.
     */
    fun resolveMaster(mode: String, selectedMaster: String): String {

        // An unknown or empty mode falls back to the session's master.
        return when (mode) {

            // Catalogue and featured screens use the selected master
            "catalogue_filter",
            "featuredBased_filter",
            "featuredBased",
            "my_catalogue" -> selectedMaster

            // Orders and past orders always use the design master
            "order_filter",
            "all_past_orders",
            "all_past_orders_filter",
            "order",
            "past_orders" -> "design_master"

            // Fallback to global app setting if no context-specific logic needed
            else -> AppSession.getInstance().designType
        }
    }

    fun playWithDelay(set: AnimatorSet, animators: ArrayList<Animator>) {
        // The dummy lasts as long as the longest delay plus duration. For children (delay 100,
        // 300ms) and (0, 250ms), that is 400ms.
        var totalDuration: Long = 0
        for (i in animators.indices) {
            val animator = animators[i]
            totalDuration = max(
                totalDuration,
                animator.getStartDelay() + animator.getDuration()
            )
        }

        // Dummy animation spanning the longest child, placed first
        val dummyAnimator: ValueAnimator = ValueAnimator.ofInt(0, 0)
        dummyAnimator.setDuration(totalDuration)
        // This inserts into the caller's list, so every call adds one more dummy.
        animators.add(0, dummyAnimator)
        set.playTogether(animators)
    }
}
