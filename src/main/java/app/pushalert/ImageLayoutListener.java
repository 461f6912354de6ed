/*
 * Waits for the view's layout, then gives the image full width and a height of half the view's
 * width. It loads the notification's image into it with Glide and removes itself, so the load
 * happens once.
 */
package app.pushalert;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import app.notifications.ImageNotificationData;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.R;

public final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PushAlertActivity activity;
    public final View view;
    public final ImageView imageView;
    public final ImageNotificationData item;

    public ImageLayoutListener(PushAlertActivity activity, View view, ImageView imageView, ImageNotificationData item) {
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    public final void onGlobalLayout() {
        int width = view.getWidth();
        // This uses the same rule as HalfWidthLayoutListener; for example, a view 720 px wide
        // gives an image 360 px tall.
        int widthInHalf = (int) (width / 2.0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthInHalf);
        imageView.setLayoutParams(layoutParams);
        // Glide is bound to the activity, so the request follows the activity's lifecycle; the
        // same placeholder shows while loading and after a failed load.
        Glide.with(activity)
                .load(item.imageUrl)
                .error(R.drawable.img_placeholder)
                .placeholder(R.drawable.img_placeholder)
                .into(imageView);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
