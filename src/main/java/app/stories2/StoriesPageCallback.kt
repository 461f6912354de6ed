/*
 * Keeps story playback in step with swipes, using the activity's selectedPosition and
 * currentPosition as shared state. onPageSelected records the target page; when scrolling returns
 * to idle from any other state, the shown story is reset and either restarted at an edge or
 * resumed. The page left behind is paused and parked, and currentPosition then catches up.
 */
package app.stories2

import androidx.viewpager2.widget.ViewPager2
import app.stories.player.StoryFragment
import com.evravan.jewelflowpro.stories.ui.StoriesActivity
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView

class StoriesPageCallback(private val activity: StoriesActivity) :
    ViewPager2.OnPageChangeCallback() {

    /**
     * Holds the last state seen, so the idle branch runs only on a transition into idle and not on
     * a repeated idle report.
     */
    private var scrollState =
        ViewPager2.SCROLL_STATE_IDLE

    override fun onPageScrollStateChanged(state: Int) {
        // hasLoaded is set while the pager settles and is cleared once the swipe has been handled.
        if (state == ViewPager2.SCROLL_STATE_SETTLING) {
            activity.hasLoaded = true
        }
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            if (scrollState != ViewPager2.SCROLL_STATE_IDLE) {
                // A swipe has ended: the shown story starts at the edge it was entered from,
                // the one left behind is parked at the edge it was left by.
                val isForward =
                    activity.selectedPosition > activity.currentPosition
                // This is false when a drag snapped back to the same page, so that story only
                // resumes. Example: currentPosition 2 and selectedPosition 3 give a forward page
                // change.
                val scrollingToAnotherPage =
                    activity.selectedPosition != activity.currentPosition
                val current =
                    activity.binding.viewPager.currentItem
                (activity.supportFragmentManager.findFragmentByTag("f$current") as? StoryFragment)?.let { fragment ->
                    fragment.resetViews()
                    if (scrollingToAnotherPage) {
                        if (isForward) {
                            (fragment.binding.progressView as StoryPlayerProgressView).selectIndex(0)
                        } else {
                            val story = fragment.story
                            // Entered backward, so the story starts from its final segment.
                            val lastIndex =
                                story.storyArray.size - 1
                            (fragment.binding.progressView as StoryPlayerProgressView).selectIndex(lastIndex)
                        }
                        // Plays whichever segment selectIndex left as currentIndex.
                        fragment.showStory((fragment.binding.progressView as StoryPlayerProgressView).currentIndex)
                    } else {
                        fragment.resumePlayback()
                    }
                }
                if (scrollingToAnotherPage) {
                    (activity.supportFragmentManager.findFragmentByTag("f${activity.currentPosition}") as? StoryFragment)?.let { fragment ->
                        val isForward =
                            activity.selectedPosition > activity.currentPosition
                        fragment.pausePlayback()
                        if (isForward) {
                            val story = fragment.story
                            val lastIndex =
                                story.storyArray.size - 1
                            (fragment.binding.progressView as StoryPlayerProgressView).selectIndex(lastIndex)
                        } else {
                            (fragment.binding.progressView as StoryPlayerProgressView).selectIndex(0)
                        }
                    }
                }
                // This must come after both lookups, since they compare selectedPosition with the
                // old currentPosition.
                activity.currentPosition =
                    activity.selectedPosition
                activity.hasLoaded = false
            }
        }
        scrollState = state
    }

    override fun onPageSelected(position: Int) {
        activity.selectedPosition = position
    }

}
