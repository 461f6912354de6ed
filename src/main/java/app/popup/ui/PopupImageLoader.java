/*
 * Sizes and fills the popup's background image when invoked with a view. The image height comes
 * from the container's current width and the aspect ratio. Glide then loads the session's popup
 * base URL joined with the popup's image path, and the placeholder drawable is chosen to match the
 * popup's ratio string.
 */
package app.popup.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import databinding.MpdHomeScreenPopupBinding;

import com.bumptech.glide.Glide;

import app.util3.AppSession;

import app.config.ThreadInfoParser;

import kotlin.text.StringsKt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evravan.jewelflowpro.R;

public final class PopupImageLoader implements Function1 {
    public final double aspectRatio;
    public final MpdHomeScreenPopupBinding binding;
    public final HomeScreenPopup popup;

    public PopupImageLoader(MpdHomeScreenPopupBinding binding, double aspectRatio, HomeScreenPopup popup) {
        this.binding = binding;
        this.aspectRatio = aspectRatio;
        this.popup = popup;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((View) obj, "it");

        MpdHomeScreenPopupBinding binding = this.binding;
        int imageWidth = binding.mpdPopupContainer.getWidth();
        // Width divided by the width-to-height ratio: 1080 px wide at 4:3 (1.333...) gives 810 px,
        // and the cast truncates any fraction. The width is read at call time, so it is 0 if the
        // container has not been laid out yet.
        int imageHeight = (int) (imageWidth / aspectRatio);
        
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                
        ImageView imageView = binding.mpdImgBg;
        imageView.setLayoutParams(imageParams);

        String fullImageUrl = ThreadInfoParser.newBuilder(AppSession.getInstance().homePopupUrl)
                .append(popup.popupData.getImage())
                .toString();

        // Starts from the square placeholder. Ratio matching ignores case, and any ratio other
        // than 4:3 or 9:16 keeps the 1:1 drawable.
        int placeholderRes = R.drawable.dummy_image_1_1;
        String ratio = popup.popupData.getRatio();
        
        if (StringsKt.equals(ratio, "4:3", true)) {
            placeholderRes = R.drawable.dummy_image_4_3;
        } else if (StringsKt.equals(ratio, "9:16", true)) {
            placeholderRes = R.drawable.dummy_image_9_16;
        }

        // The same drawable is shown while loading and again if the load fails.
        Glide.with(popup.activity.getBaseContext())
                .load(fullImageUrl)
                .error(placeholderRes)
                .placeholder(placeholderRes)
                .into(imageView);

        return Unit.INSTANCE;
    }
}
