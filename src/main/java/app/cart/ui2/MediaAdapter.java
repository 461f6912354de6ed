/*
 * Pages through a list of media file names and shows each as an image or a video. onBindViewHolder
 * chooses the path from the file extension. Images load through Glide from zoomPath with
 * BitmapBackgroundListener attached. Videos get an ExoPlayer from VideoPlayerFactory, and its
 * PlayerReadyCallback reveals the player once it is ready. Each player is kept in players by
 * position, so setActivePlayer can play one and pause the rest. A tap on an image row opens
 * ZoomImage with the whole list when settings allow, and a null or empty list gives a single
 * placeholder row.
 */
package app.cart.ui2;

import androidx.media3.common.Player;
import app.diamond.ui.GlideRequestBuilder;
import app.diamond.ui.GlideRequestManager;
import app.util3.AppSession;
import app.util3.VideoPlayerFactory;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    /**
     * File names, not full URLs; null or empty makes getItemCount report one placeholder row.
     */
    public ArrayList<String> items;
    /**
     * Players keyed by adapter position; written in onBindViewHolder and read by setActivePlayer.
     */
    public final HashMap<Integer, ExoPlayer> players;
    public final LayoutInflater inflater;
    /**
     * Only -1 lets MediaViewHolder attach its zoom click listener, and it is read when each holder
     * is created, not when it is bound.
     */
    public int selectedPosition;
    public String smallPath;
    /**
     * Base path put in front of each image name when loading; both paths go to ZoomImage when an
     * upload setting allows it.
     */
    public String zoomPath;

    public MediaAdapter(FragmentActivity kVar, ArrayList arrayList) {
        this.selectedPosition = -1;
        // Both paths are copied from AppSession once here, so the adapter keeps the values current
        // at construction.
        this.zoomPath = AppSession.getInstance().zoomImageUrl;
        this.smallPath = AppSession.getInstance().smallImageUrl;
        this.activity = kVar;
        this.items = arrayList;
        // Same service name as Context.LAYOUT_INFLATER_SERVICE.
        Object systemService = kVar.getSystemService("layout_inflater");
        this.inflater = (LayoutInflater) systemService;
        this.players = new HashMap<>();
    }

    // Without an item list only the placeholder is shown and the zoom view is not opened.
    public MediaAdapter(FragmentActivity kVar) {
        this.selectedPosition = -1;
        this.zoomPath = AppSession.getInstance().zoomImageUrl;
        this.smallPath = AppSession.getInstance().smallImageUrl;
        this.activity = kVar;
        // Overwrites the -1 set just above, so the check in the MediaViewHolder constructor does
        // not match for this adapter; items stays null.
        this.selectedPosition = 2131230958;
        this.inflater = (LayoutInflater) kVar.getSystemService("layout_inflater");
        this.players = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = this.inflater;
        return new MediaViewHolder(layoutInflater.inflate(R.layout.media_pager_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder d, int i) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) d;
        ArrayList<String> arrayList = mediaViewHolder.outerAdapter().items;
        PlayerView playerView = mediaViewHolder.playerView;
        ProgressBar progressBar = mediaViewHolder.progressBar;
        ImageView imageView = mediaViewHolder.imageView;
        // Placeholder row: 0 is VISIBLE and 8 is GONE, so only the image view shows, holding the
        // placeholder drawable loaded through Picasso.
        if (arrayList == null || arrayList.isEmpty()) {
            RequestCreator picassoRequestWithCompat = Picasso.get().load(R.drawable.img_placeholder);
            picassoRequestWithCompat.placeholder(R.drawable.img_placeholder);
            picassoRequestWithCompat.error(R.drawable.img_placeholder);
            picassoRequestWithCompat.into(imageView);
            imageView.setVisibility(0);
            progressBar.setVisibility(8);
            playerView.setVisibility(8);
            return;
        }
        // The extension test is a lowercase substring match, so both IMG.MOV and a name such as
        // a.movie.jpg take the video path.
        String strToLowerCase = arrayList.get(i).toLowerCase();
        Activity activity = mediaViewHolder.outerAdapter().activity;
        if (!strToLowerCase.contains(".mp4") && !strToLowerCase.contains(".avi") && !strToLowerCase.contains(".mkv") && !strToLowerCase.contains(".mov") && !strToLowerCase.contains(".wmv")) {
            mediaViewHolder.playIcon.setVisibility(8);
            ((com.bumptech.glide.RequestBuilder) ((GlideRequestBuilder) ((GlideRequestManager) com.bumptech.glide.Glide.with(activity)).asBitmap().load(mediaViewHolder.outerAdapter().zoomPath + arrayList.get(i))).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE)).format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)).dontTransform()).listener(new BitmapBackgroundListener(mediaViewHolder)).into(imageView);
            imageView.setVisibility(0);
            progressBar.setVisibility(8);
            return;
        }
        // Video branch: the progress bar shows while the player view is INVISIBLE (4), which keeps
        // its layout space until PlayerReadyCallback makes it visible.
        imageView.setVisibility(8);
        progressBar.setVisibility(0);
        playerView.setVisibility(4);
        // The cdn setting is used as given, with no separator added; for example clip.mp4 becomes
        // the cdn value followed by uploads/design_video/clip.mp4.
        String str = AppSession.getInstance().settings.get("cdn") + "uploads/design_video/" + arrayList.get(i);
        VideoPlayerFactory videoPlayerFactory = VideoPlayerFactory.INSTANCE;
        // The flag passed to createPlayer is true only when this holder sits at binding position
        // 0.
        boolean z = mediaViewHolder.getBindingAdapterPosition() == 0;
        PlayerReadyCallback playerReadyCallback = new PlayerReadyCallback(mediaViewHolder);
        ExoPlayer exoPlayerCreatePlayer$default = videoPlayerFactory.createPlayer(activity, str, z, playerReadyCallback);
        playerView.setPlayer(exoPlayerCreatePlayer$default);
        HashMap<Integer, ExoPlayer> map = mediaViewHolder.outerAdapter().players;
        // A player is created on every bind. The map keeps the latest one for each position and
        // releases the one it replaces. setActivePlayer works on those entries.
        ExoPlayer previousPlayer = map.put(Integer.valueOf(i), exoPlayerCreatePlayer$default);
        // The identity check keeps the player just stored from being released, should createPlayer
        // hand back the same instance.
        if (previousPlayer != null && previousPlayer != exoPlayerCreatePlayer$default) {
            previousPlayer.release();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for null or empty so that the placeholder row is bound at position 0;
        // otherwise there is one row per name.
        ArrayList<String> arrayList = this.items;
        return (arrayList == null || arrayList.isEmpty()) ? 1 : arrayList.size();
    }

    /**
     * Inner, non-static class, so each holder is tied to the adapter that created it and reaches
     * that adapter's fields through outerAdapter().
     */
    public final class MediaViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout container;

        public final ImageView imageView;

        public final ImageView playIcon;

        public final PlayerView playerView;

        public final ProgressBar progressBar;

        public MediaViewHolder(View view) {
            super(view);
            View viewFindViewById = view.findViewById(R.id.img_matrix_extra);
            this.playIcon = (ImageView) viewFindViewById;
            View viewFindViewById2 = view.findViewById(R.id.media_image_view);
            this.imageView = (ImageView) viewFindViewById2;
            View viewFindViewById3 = view.findViewById(R.id.media_player_view);
            this.playerView = (PlayerView) viewFindViewById3;
            View viewFindViewById4 = view.findViewById(R.id.media_progress);
            this.progressBar = (ProgressBar) viewFindViewById4;
            View viewFindViewById5 = view.findViewById(R.id.media_container);
            this.container = (RelativeLayout) viewFindViewById5;
            // Themed default background; BitmapBackgroundListener may replace it per image when
            // its setting is on.
            this.container.setBackgroundColor(ThemeColors.getColor("body_background"));
            if (MediaAdapter.this.selectedPosition == -1) {
                // The listener is set once per holder, so it reads the current items and binding
                // position at click time rather than at bind time.
                this.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        ArrayList<String> currentItems = MediaViewHolder.this.outerAdapter().items;
                        // An empty list's placeholder, or a row being removed, has no image to zoom.
                        if (currentItems == null || currentItems.isEmpty() || MediaViewHolder.this.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String strToLowerCase = currentItems.get(MediaViewHolder.this.getBindingAdapterPosition()).toLowerCase();
                        // Videos never open the zoom view, and images open it only when
                        // show_zoom_view is Yes, compared without case.
                        if (strToLowerCase.contains(".mp4") || strToLowerCase.contains(".avi") || strToLowerCase.contains(".mkv") || strToLowerCase.contains(".mov") || strToLowerCase.contains(".wmv") || !AppSession.getInstance().settings.get("show_zoom_view").equalsIgnoreCase("Yes")) {
                            return;
                        }
                        MediaAdapter mediaAdapterOuterAdapter = MediaViewHolder.this.outerAdapter();
                        Intent intent = new Intent(mediaAdapterOuterAdapter.activity, ZoomImage.class);
                        // ZoomImage receives the full name list and the tapped position, so it can
                        // start on the same item.
                        intent.putExtra("img_names", mediaAdapterOuterAdapter.items);
                        intent.putExtra("position_vp", MediaViewHolder.this.getBindingAdapterPosition());
                        String str = AppSession.getInstance().settings.get("allow_image_upload_from_app_im");
                        if (str.equalsIgnoreCase("Yes") || AppSession.getInstance().settings.get("allow_image_upload_from_app_dm").equalsIgnoreCase("Yes")) {
                            intent.putExtra("path_small", mediaAdapterOuterAdapter.smallPath);
                            intent.putExtra("path_zoom", mediaAdapterOuterAdapter.zoomPath);
                        }
                        mediaAdapterOuterAdapter.activity.startActivity(intent);
                    }
                });
            }
        }

        final MediaAdapter outerAdapter() {
            return MediaAdapter.this;
        }
    }

    /**
     * Starts the player stored for position i and pauses every other stored player.
     * Positions with no map entry are left untouched.
     */
    public final void setActivePlayer(int i) {
        // onBindViewHolder only adds or replaces entries, so this walks every position bound so
        // far, including rows no longer on screen.
        for (Map.Entry<Integer, ExoPlayer> entry : this.players.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getKey().intValue() == i) {
                    Player player = entry.getValue();
                    if (player != null) {
                        // setPlayWhenReady(true) starts playback as soon as the player is ready;
                        // false pauses it without releasing it.
                        player.setPlayWhenReady(true);
                    }
                } else {
                    Player player2 = entry.getValue();
                    if (player2 != null) {
                        player2.setPlayWhenReady(false);
                    }
                }
            }
        }
    }
}
