package transition

import target.ImageViewHolder

/** Shows a newly loaded image in a holder's view; true if it did the showing itself. */
interface DrawableTransition {
    fun showCrossFade(image: Any, callback: ImageViewHolder): Boolean
}
