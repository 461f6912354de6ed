package app.stories.player

import android.graphics.drawable.Drawable
import imagerequest.ImageRequestListener
import imagesource.ImageDataSource
import imagetarget.ImageTarget
import ui.binding.StoryBinding
import app.util3.ViewUtils

/**
 * Starts the 5000 ms progress segment for one story item once its image finishes loading.
 */
class StoryImageListener(
    val binding: StoryBinding,
    val index: Int
) : ImageRequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable?, model: Any, target: ImageTarget<Drawable>?, dataSource: ImageDataSource) {
        ViewUtils.hide(binding.progressBar)
        binding.progressView.startProgress(index, 5000L)
    }

    override fun onLoadFailed(target: ImageTarget<Drawable>) {
        // A failure restarts progress only if this item is still the current one.
        if (binding.progressView.currentIndex == index) {
            ViewUtils.hide(binding.progressBar)
            binding.progressView.startProgress(index, 5000L)
        }
    }
}
