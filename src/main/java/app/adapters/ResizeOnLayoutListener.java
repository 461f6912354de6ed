/*
 * One-shot global layout listener that sizes a product card's featured image to the card's
 * measured width, and to its height less a small converted margin. It runs after layout, so
 * getWidth and getHeight hold measured sizes rather than 0. It removes itself after its first
 * call, so later layouts do not resize the image again.
 */
package app.adapters;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.util3.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ResizeOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ProductCardAdapter.ProductViewHolder holder;
    public final ProductCardAdapter owner;

    public ResizeOnLayoutListener(ProductCardAdapter productCardAdapter, ProductCardAdapter.ProductViewHolder productViewHolder) {
        this.owner = productCardAdapter;
        this.holder = productViewHolder;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        ProductCardAdapter.ProductViewHolder productViewHolder = this.holder;
        int width = productViewHolder.cardView.getWidth();
        int height = productViewHolder.cardView.getHeight();
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        // Example: a 300×400 px card, with 5 converted to 10 px, gives a 300×390 image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height - ViewUtils.dimenToPixels(this.owner.activity, 5));
        productViewHolder.featuredImage.setLayoutParams(layoutParams);
        productViewHolder.cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
