/*
 * After the view is laid out, gives the image full width and a height of half the view's width,
 * then unregisters itself so this runs only once.
 */
package app.pushalert;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class HalfWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final ImageView imageView;

    public HalfWidthLayoutListener(View view, ImageView imageView) {
        this.view = view;
        this.imageView = imageView;
    }

    @Override
    public final void onGlobalLayout() {
        int width = view.getWidth();
        // For example, a width of 1081 px gives 540.5, which is truncated to 540.
        int widthInHalf = (int) (width / 2.0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthInHalf);
        imageView.setLayoutParams(layoutParams);
        // Without this removal the sizing would run again on every later layout pass.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
