/*
 * Links a ViewPager2 to an AutoScroller: a manual drag pauses and stops a running scroller, the
 * next idle state restarts it when it was paused and repeat is set, and every selected page is
 * stored as currentPage.
 */
package app.util3

import androidx.viewpager2.widget.ViewPager2

class PagerPageListener(private val owner: AutoScroller) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                // user swipes manually
                if (owner.running) {
                    owner.paused = true
                    owner.stop()
                }
            }
            ViewPager2.SCROLL_STATE_IDLE -> {
                // Only a pause made by a drag is resumed here.
                if (owner.paused && owner.repeat) {
                    owner.paused = false
                    owner.start()
                }
            }
            ViewPager2.SCROLL_STATE_SETTLING -> {} // no-op
        }
    }

    override fun onPageSelected(position: Int) {
        owner.currentPage = position
    }
}
