package app.matrix2

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.util3.AppSession
import ui.binding.ItemQuantityBinding

/**
 * Glide listener of a product cell's image: when set_image_bg_based_on_product_image is "Yes" the
 * image area takes the colour of the bitmap's pixel (1, 1), so the image's own background runs on.
 */
class ImageLoadListener(private val binding: ItemQuantityBinding) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (AppSession.getInstance().settings["set_image_bg_based_on_product_image"].equals("Yes", ignoreCase = true)
            && resource != null && resource.width > 1 && resource.height > 1
        ) {
            binding.layoutImage.setBackgroundColor(resource.getPixel(1, 1))
        }
        return false
    }
}
