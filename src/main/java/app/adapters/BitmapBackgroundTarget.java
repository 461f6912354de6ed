/*
 * Glide request listener that, once a product image bitmap loads, paints the card's image view
 * background with the colour of the bitmap's pixel at (1, 1). Both callbacks return false, so
 * Glide still delivers the bitmap or the error to its target as usual.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class BitmapBackgroundTarget implements RequestListener<Bitmap> {
    public final ProductCardAdapter.ProductViewHolder holder;

    public BitmapBackgroundTarget(ProductCardAdapter productCardAdapter, ProductCardAdapter.ProductViewHolder productViewHolder) {
        this.holder = productViewHolder;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> target, DataSource dataSourceType, boolean isFirstResource) {
        // Use the colour of the pixel at (1, 1) as the image background
        int pixel = ((Bitmap) obj).getPixel(1, 1);
        int red = Color.red(pixel);
        int blue = Color.blue(pixel);
        int green = Color.green(pixel);
        // Rebuilding the colour from its alpha, red, green and blue parts gives the same int as
        // pixel, so the background is that exact pixel colour.
        this.holder.productImage.setBackgroundColor(Color.argb(Color.alpha(pixel), red, green, blue));
        return false;
    }
}
