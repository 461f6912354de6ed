/*
 * Glide listener that can tint a MediaAdapter row's container with the colour of one pixel from
 * the bitmap just loaded into it. Both callbacks return false, so Glide still hands the bitmap or
 * the error drawable to the target as usual.
 */
package app.cart.ui2;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.util3.AppSession;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class BitmapBackgroundListener implements RequestListener<Bitmap> {

    public final MediaAdapter.MediaViewHolder holder;

    public BitmapBackgroundListener(MediaAdapter.MediaViewHolder mediaViewHolder) {
        this.holder = mediaViewHolder;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) obj;
        String str = AppSession.getInstance().settings.get("set_image_bg_based_on_product_image");
        if (!str.equalsIgnoreCase("Yes")) {
            return false;
        }
        // Samples the pixel at (1, 1) when the setting is Yes, compared without case. Rebuilding
        // it from its alpha, red, green and blue parts gives the same colour int, transparency
        // included.
        int pixel = bitmap.getPixel(1, 1);
        this.holder.container.setBackgroundColor(Color.argb(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel)));
        return false;
    }
}
