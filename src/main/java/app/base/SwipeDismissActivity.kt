/*
 * Lets an activity be closed with a vertical fling that starts near the top of the screen. A
 * GestureDetector created in onCreate sees each touch before the views do, and its listener
 * finishes the activity with a slide animation.
 */
package app.base

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent

import com.evravan.jewelflowpro.R

import kotlin.math.abs

abstract class SwipeDismissActivity : BaseActivity() {

    var gestureDetector: GestureDetector? = null
    var swipeToDismiss = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gestureDetector = GestureDetector(this, FlingListener())
    }

    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A consumed event, meaning a dismissing fling, is not passed on to the views.
        return if (gestureDetector?.onTouchEvent(ev) == true) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector?.onTouchEvent(event) ?: false
    }

    inner class FlingListener : GestureDetector.SimpleOnGestureListener() {
        final override fun onFling(e1: MotionEvent?, e2: MotionEvent, vX: Float, vY: Float): Boolean {
            if (e1 == null) return false

            val screenHeight = resources.displayMetrics.heightPixels
            val threshold = screenHeight * 0.4

            // Only flings that start in the top 40% count: on a 2000-pixel-high screen, e1.y must
            // be at most 800. Setting swipeToDismiss to false turns dismissal off.
            if (e1.y <= threshold && swipeToDismiss) {
                val vertDistance = abs(e1.y - e2.y)
                // abs lets both directions qualify; travel must exceed 250 pixels and vertical
                // speed must exceed 200 pixels per second.
                if (vertDistance > 250 && abs(vY) > 200) {
                    finish()
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                    return true
                }
            }

            return false
        }
    }
}
