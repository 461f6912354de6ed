/*
 * Gives a ViewPager2 one page per story in the list, each built as a new StoryFragment.
 */
package storiespager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.stories.Story
import app.stories.player.StoryFragment

/**
 * One StoryFragment per highlight; each gets its Story under "story".
 */
class StoriesPagerAdapter(activity: FragmentActivity, private val stories: List<Story>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = stories.size

    override fun createFragment(position: Int): Fragment = StoryFragment().apply {
        // The Story rides in the fragment's arguments, which the fragment framework keeps when it
        // recreates the fragment.
        arguments = Bundle().apply { putParcelable("story", stories[position]) }
    }
}
