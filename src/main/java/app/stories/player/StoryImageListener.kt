/*
 * Starts a story item's 5000 ms progress segment once Glide has finished loading its image, hiding
 * the loading indicator. Both callbacks return false, so Glide still updates the target.
 */
package app.stories.player

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView
import ui.binding.StoryBinding
import app.util3.ViewUtils

class StoryImageListener(
    val binding: StoryBinding,
    val index: Int
) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        ViewUtils.hide(binding.progressBar as View)
        (binding.progressView as StoryPlayerProgressView).startProgress(index, 5000L)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // Acts only when the progress view is still on this listener's index. For example, if
        // loading index 2 fails after a tap has moved to 3, nothing restarts.
        if ((binding.progressView as StoryPlayerProgressView).currentIndex == index) {
            ViewUtils.hide(binding.progressBar as View)
            (binding.progressView as StoryPlayerProgressView).startProgress(index, 5000L)
        }
        return false
    }
}
