/*
 * Sets up the popup's video when invoked. The player view gets a height derived from the container
 * width and the aspect ratio, and a progress bar is shown. The popup's shared ExoPlayer is created
 * only if none exists, then bound to the view, set to start when ready and prepared.
 * PopupDismissListener releases and nulls this same stored player when the dialog closes.
 */
package app.popup.ui;

import app.dispatch.SupplierAction;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import databinding.MpdHomeScreenPopupBinding;

import app.util3.ViewUtils;

import app.util3.AppSession;

import app.util3.VideoPlayerFactory;

import app.config.ThreadInfoParser;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.media3.ui.PlayerView;

public final class PopupVideoPlayerLoader implements Function1 {
    public final double aspectRatio;
    public final MpdHomeScreenPopupBinding binding;
    public final HomeScreenPopup popup;

    public PopupVideoPlayerLoader(MpdHomeScreenPopupBinding binding, double aspectRatio, HomeScreenPopup popup) {
        this.binding = binding;
        this.aspectRatio = aspectRatio;
        this.popup = popup;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((View) obj, "it");

        MpdHomeScreenPopupBinding binding = this.binding;
        int containerWidth = binding.mpdPopupContainer.getWidth();
        // Same sizing as the image: 720 px wide at 9:16 (0.5625) gives 1280 px.
        int videoHeight = (int) (containerWidth / aspectRatio);
        
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
                
        PlayerView playerView = binding.videoView;
        playerView.setLayoutParams(videoParams);

        ViewUtils.show(binding.mpdVideoPbr);

        String fullVideoUrl = ThreadInfoParser.newBuilder(AppSession.getInstance().homePopupUrl)
                .append(popup.popupData.getVideo())
                .toString();

        // An existing player is reused as is, so a repeat invoke before dismissal keeps the URL it
        // was first built with.
        if (popup.player == null) {
            VideoPlayerFactory factory = VideoPlayerFactory.INSTANCE;
            SupplierAction supplierAction = new SupplierAction(binding, 5);
            popup.player = factory.createPlayer(popup.activity, fullVideoUrl, false, supplierAction);
        }

        // Bound after the creation check, so the view gets the stored player whether it is new or
        // reused.
        playerView.setPlayer(popup.player);
        
        androidx.media3.exoplayer.ExoPlayer player = popup.player;
        if (player != null) {
            // Each step re-reads popup.player and skips it if the factory left it null;
            // play-when-ready is set before prepare so playback starts once buffering allows.
            player.setPlayWhenReady(true);
        }
        
        player = popup.player;
        if (player != null) {
            player.prepare();
        }

        return Unit.INSTANCE;
    }
}
