/*
 * Shows stories in a full-screen pager. onCreate reads the story list and the start index from the
 * intent. It then attaches a StoriesPagerAdapter, jumps to that index without animation and
 * registers a StoriesPageCallback that receives this activity. selectedPosition decides whether
 * playNextHighlight advances the pager or finishes the activity.
 */
package com.evravan.jewelflowpro.stories.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.internal.b_2
import compat.getStoryList
import app.stories.Story
import app.stories.player.StoryFragment
import app.stories2.InjectableActivity
import app.stories2.StoriesPageCallback
import storiesbinding.ActivityStoriesBinding
import storiespager.StoriesPagerAdapter
import com.evravan.jewelflowpro.R

class StoriesActivity : InjectableActivity() {
    lateinit var binding: ActivityStoriesBinding
    var storyList: List<Story> = emptyList()
    var selectedPosition = 0
    var currentPosition = 0
    var hasLoaded = false

    override fun getStatusBarStyle() = "dark"
    override val navigationBarColor = Color.BLACK
    override fun getStatusBarColor() = Color.BLACK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and look up its required pager
        val view = layoutInflater.inflate(R.layout.activity_stories, null, false)
        val layout = view as FrameLayout
        val pager = b_2.findViewByIdRecursive(view, R.id.view_pager_stories) as ViewPager2?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.view_pager_stories))
        binding = ActivityStoriesBinding(layout, pager)
        setContentView(layout)

        intent?.let {
            // On API 33 and later the list comes from the getStoryList helper; older versions use
            // the deprecated lookup on "storyList". A null result from either becomes an empty
            // list.
            storyList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getStoryList()
            } else {
                // Fallback for older versions
                @Suppress("DEPRECATION")
                it.getParcelableArrayListExtra<Story>("storyList")
            }) ?: run {
                arrayListOf()
            }
            // Without a "selected" extra the pager starts at 0, and currentPosition starts equal
            // to it.
            selectedPosition = it.getIntExtra("selected", 0)
            currentPosition = selectedPosition
        }

        binding.viewPager.apply {
            adapter = StoriesPagerAdapter(this@StoriesActivity, storyList)
            // This is set after the adapter so the index refers to loaded items; false skips the
            // scroll animation.
            setCurrentItem(selectedPosition, false)
            registerOnPageChangeCallback(StoriesPageCallback(this@StoriesActivity))
        }
    }

    /** True on the last highlight in the pager. */
    val isLastHighlight: Boolean get() = selectedPosition >= storyList.size - 1

    /** Moves the pager to the next highlight, or closes the stories after the last one. */
    fun playNextHighlight() {
        // With 5 stories, isLastHighlight is true once selectedPosition reaches 4, so this call
        // finishes the activity. With an empty list, storyList.size - 1 is -1, so it finishes at
        // once. The next index comes from selectedPosition, not from the pager's current item.
        if (isLastHighlight) finish() else binding.viewPager.setCurrentItem(selectedPosition + 1)
    }

    /** Plays the shown highlight again from its first item. */
    fun showAvatarVideo() {
        (supportFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}") as? StoryFragment)?.showStory(0)
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
