/*
 * Advances a ViewPager2 one page at a time on a timer while its lifecycle owner is resumed. The
 * constructor registers the object as a lifecycle observer and attaches a page-change callback.
 * After that, onResume launches the timing coroutine through start and onPause cancels it through
 * stop. The running flag and scrollJob are shared by start and stop, and running keeps a second
 * loop from being launched while one is active.
 */
package app.util3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AutoScroller(
    val lifecycleOwner: LifecycleOwner,
    val viewPager: ViewPager2,
    val repeat: Boolean,
    val pageDelays: ArrayList<Long>?
) : DefaultLifecycleObserver {

    var scrollJob: Job? = null
    var running = false
    var paused = false
    var currentPage = 0

    init {
        val pageChangeCallback = PagerPageListener(this)

        lifecycleOwner.lifecycle.addObserver(this)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Does nothing unless the owner is at least RESUMED and no loop is running or paused; the loop
     * begins from the page currently shown.
     */
    fun start() {
        if (lifecycleOwner.lifecycle.currentState
                .isAtLeast(Lifecycle.State.RESUMED) && !running && !paused
        ) {
            running = true
            currentPage = viewPager.currentItem

            scrollJob = lifecycleOwner.lifecycleScope.launch {
                while (isActive && running && !paused) {

                    // Per-page delay if one is configured, otherwise 5 seconds
                    val currentDelay = pageDelays?.getOrNull(currentPage) ?: 5000L

                    delay(currentDelay)

                    val itemCount = viewPager.adapter?.itemCount ?: 0
                    if (itemCount == 0) break

                    // Wraps past the last page: with 3 items and the pager on item 2, (2 + 1) % 3
                    // gives 0, so it returns to the first page.
                    currentPage = (viewPager.currentItem + 1) % itemCount
                    viewPager.setCurrentItem(currentPage, true)
                }
            }
        }
    }

    fun stop() {
        running = false
        scrollJob?.cancel()
        scrollJob = null
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        start()
    }

    override fun onPause(owner: LifecycleOwner) {
        stop()
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

}
