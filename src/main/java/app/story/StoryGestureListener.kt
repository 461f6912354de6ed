/*
 * Turns touch events on a view into story gestures: a hold, a tap on the left or right half, and a
 * downward drag. A press records where it started and schedules a 200 ms hold check on the main
 * thread. Movement may mark a swipe, and release cancels the check and picks the gesture from the
 * recorded flags. Every event is consumed.
 */
package app.story

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.util3.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@SuppressLint("ClickableViewAccessibility")
internal class StoryGestureListener(
  private val screenWidth: Pair<Int, Int>,
  private val onHoldConfirmed: () -> Unit,
  private val onLongPress: () -> Unit,
  private val onLeftTap: () -> Unit,
  private val onRightTap: () -> Unit,
  private val onSwipeDown: () -> Unit,
) : View.OnTouchListener {
  private var downTime = 0L
  private var startY = 0F
  private var moved = false
  private var longPressed = false

  private var holdJob: Job? = null

  override fun onTouch(v: View?, event: MotionEvent?): Boolean {
    when (event?.action) {
      MotionEvent.ACTION_DOWN -> {
        // Start state is recorded only when no gesture is in progress, and ACTION_UP marks that by
        // setting downTime back to zero.
        if (downTime == 0L) {
          startY = event.y
          downTime = System.currentTimeMillis()
          moved = false
          longPressed = false
        }
        // A press still held after 200 ms counts as a hold. onHoldConfirmed fires at once, and
        // onLongPress fires only on release.
        holdJob = CoroutineScope(Dispatchers.Main).launch {
          delay(200L)
          if (isActive) {
            longPressed = true
            onHoldConfirmed()
          }
        }
        return true
      }
      MotionEvent.ACTION_UP -> {
        holdJob?.cancel()
        if (!moved) {
          // Didn't move, check gesture
          if (longPressed) {
            onLongPress()
          } else {
            when {
              // A point exactly at half width matches this first branch, so x = 540 on a width of
              // 1080 counts as a left tap.
              event.x <= screenWidth.first * 0.5 -> onLeftTap()
              event.x >= screenWidth.first * 0.5 -> onRightTap()
            }
          }
        }

        // Reset gesture state
        downTime = 0L
        startY = 0F

        return true
      }
      MotionEvent.ACTION_MOVE -> {
        if (!moved) {
          // A swipe counts only when the press began below 60% of the pair's second value and
          // moved down more than 100 dp. After that, release fires no tap.
          if (startY < screenWidth.second.toDouble() * 0.6 &&
            event.y > startY &&
            (event.y - startY) > ViewUtils.dpToPx(100)
          ) {
            // Dragged down
            moved = true
            onSwipeDown()
          }
        }
        return true
      }
    }
    return true
  }
}
