package reward.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Holds the banner still while a finger is on it: a touch cancels the pending advance, and
 * lifting it schedules the next one. The touch itself is left to the pager.
 */
class BannerTouchListener(
    private val adapter: BannerAdapter,
    private val holder: BannerAdapter.BannerViewHolder
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> adapter.autoSlideJob?.cancel()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                adapter.scheduleNextSlide(holder.binding.pager as androidx.viewpager2.widget.ViewPager2)
        }
        return false
    }
}
