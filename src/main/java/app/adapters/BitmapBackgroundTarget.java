package app.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.image.DataSourceType;
import app.image.ImageRequest;
import app.image.ImageTarget;

/**
 * Fills the product image background with a colour sampled from the loaded bitmap.
 */
public final class BitmapBackgroundTarget implements ImageTarget<Bitmap> {
    public final ProductCardAdapter.ProductViewHolder holder;

    public BitmapBackgroundTarget(ProductCardAdapter productCardAdapter, ProductCardAdapter.ProductViewHolder productViewHolder) {
        this.holder = productViewHolder;
    }

    @Override // app.image.ImageTarget
    public final void onLoadCleared(ImageRequest imageRequest) {
    }

    @Override // app.image.ImageTarget
    public final void onResourceReady(Object obj, Object model, ImageRequest imageRequest, DataSourceType dataSourceType) {
        // Use the colour of the pixel at (1, 1) as the image background
        int pixel = ((Bitmap) obj).getPixel(1, 1);
        // The bitmap must be at least 2×2, or getPixel throws.
        int red = Color.red(pixel);
        int blue = Color.blue(pixel);
        int green = Color.green(pixel);
        // Rebuilding from the components gives the pixel's own colour, alpha included.
        this.holder.productImage.setBackgroundColor(Color.argb(Color.alpha(pixel), red, green, blue));
    }
}
