package viewbinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evravan.jewelflowpro.utils.jfview.JfZoomImageView;

/** One page of the zoomable PDF pager (layout item_zoom_page): the zoom image and its progress bar. */
public final class CardBannerBinding {
    public final FrameLayout root;
    public final JfZoomImageView image;
    public final ProgressBar progress;

    public CardBannerBinding(FrameLayout root, JfZoomImageView image, ProgressBar progress) {
        this.root = root;
        this.image = image;
        this.progress = progress;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
