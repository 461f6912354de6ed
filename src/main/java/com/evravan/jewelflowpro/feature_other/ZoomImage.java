/*
 * Full-screen gallery activity that reads a list of image or video names and a loading mode from
 * the intent. It shows the list in a swipeable ViewPager2 with a thumbnail strip below, and keeps
 * the strip's highlight on the current page. The mode decides how each name becomes a URL or URI,
 * once for thumbnails (with pathSmall) and once for pages (with pathZoom); unknown modes fall to a
 * prefix-based default. Video entries get one ExoPlayer per page, kept in the adapter's players
 * map. Page changes, onPause and onResume switch which player plays, and onDestroy releases them
 * all.
 */
package com.evravan.jewelflowpro.feature_other;

import app.base.SwipeDismissActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import params.ParamsBuilder;
import theme.ThemeColors;
import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.VideoPlayerFactory;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfZoomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZoomImage extends SwipeDismissActivity {

    /**
     * Loading mode from the "mode" extra, matched case-insensitively. The starting value "def"
     * matches no named branch, so it takes the prefix-based default path.
     */
    public String mode = "def";
    /**
     * Page to open, from "position_vp". At -1 the pager stays on page 0, and only the first
     * thumbnail carries the highlight set in the loop.
     */
    public int initialPosition = -1;
    /**
     * Prefix joined to each name for thumbnails in the kamOrder and default modes; pathZoom plays
     * the same part for full pages.
     */
    public String pathSmall = "";
    public String pathZoom = "";

    /**
     * Number of pages kept alive on each side of the current one. onCreate sets it to the list
     * size so every page and its video player stay bound, unless the "offScreen_pages" extra
     * overrides it.
     */
    public int offScreenPages = 1;
    public ImageButton closeBtn;

    public LinearLayout galleryLayout;
    public ViewPager2 viewPager;
    public ImagePagerAdapter imagePagerAdapter;
    /**
     * Holds one thumbnail per entry in imageList, in the same order, so a page index is also a
     * thumbnail index for highlightThumbnail.
     */
    public final ArrayList<ImageView> thumbnailList = new ArrayList<>();

    /**
     * Caller tag from "isFrom". "VisitingCard" swaps the close button for a toolbar and changes
     * how uri thumbnails load.
     */
    public String source = "";
    public boolean userInputEnabled = true;
    /**
     * Names from "img_names", shared by the thumbnail loop and the adapter. Its size sets the item
     * count and the default offscreen limit.
     */
    public ArrayList<String> imageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_layout);

        // Every other extra is optional, but img_names is read below without a null check, so
        // callers must always supply it.
        if (getIntent() != null) {
            imageList = getIntent().getStringArrayListExtra("img_names");
            AppLogger.logDebug("imgName", "" + imageList);

            offScreenPages = imageList.size();
            if (getIntent().hasExtra("mode")) {
                mode = getIntent().getStringExtra("mode");
            }

            if (getIntent().hasExtra("position_vp")) {
                initialPosition = getIntent().getIntExtra("position_vp", 0);
            }

            if (getIntent().hasExtra("path_small")) {
                pathSmall = getIntent().getStringExtra("path_small");
            }

            if (getIntent().hasExtra("path_zoom")) {
                pathZoom = getIntent().getStringExtra("path_zoom");
            }

            if (getIntent().hasExtra("offScreen_pages")) {
                offScreenPages = getIntent().getIntExtra("offScreen_pages", 1);
            }

            if (getIntent().hasExtra("isFrom")) {
                source = getIntent().getStringExtra("isFrom");
            }

        }
        closeBtn = findViewById(R.id.close_button);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        TextView toll_title = toolbar.findViewById(R.id.tool_bar_title);
        ImageButton toll_back_btn = toolbar.findViewById(R.id.back_arrow);

        // The title is fixed because the toolbar is shown only when source is "VisitingCard", as
        // decided below.
        toll_title.setText("Visiting Card");
        toll_title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        setSupportActionBar(toolbar);
        toll_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Visiting card callers get a toolbar with a back arrow, and every other caller gets the
        // floating close button.
        if (source.equals("VisitingCard")) {
            toolbar.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
        }

        viewPager = findViewById(R.id.viewPager);
        galleryLayout = findViewById(R.id.galleryLayout);
        galleryLayout.setBackgroundColor(ThemeColors.getColor("body_background"));

        LinearLayout mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setBackgroundColor(ThemeColors.getColor("body_background"));

        imagePagerAdapter = new ImagePagerAdapter(ZoomImage.this, imageList);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.requestDisallowInterceptTouchEvent(false);
        viewPager.setOffscreenPageLimit(offScreenPages);


        // On each page change, the adapter starts the video on the new page and pauses the rest,
        // then the thumbnail highlight moves to match.
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (imagePagerAdapter != null) {
                    imagePagerAdapter.updatePlaybackState(position);
                }
                highlightThumbnail(position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Clears the shared isZoomActive flag before finishing. onDestroy clears it as well, so
        // leaving through the toolbar back arrow also resets it.
        closeBtn.setOnClickListener(view -> {
            AppSession.getInstance().isZoomActive = false;
            finish();
        });

        // Builds one thumbnail per name and adds it to the strip in list order, so child index
        // matches page index.
        for (int i = 0; i < imageList.size(); i++) {

            String imageName = imageList.get(i);

            int padding_small = galleryLayout.getPaddingTop();


            // Worked example: a bottom margin of 120 px and a top padding of 10 px give 120 - 2*10
            // = 100 px squares.
            int viewGroupHeight = ((FrameLayout.LayoutParams) viewPager.getLayoutParams()).bottomMargin;

            // Square thumbnail: pager bottom margin minus the strip's vertical padding
            int width = (viewGroupHeight - (padding_small * 2));
            int height = width;


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);


            // A right margin equal to the strip padding spaces the thumbnails apart.
            layoutParams.setMargins(0, 0, padding_small, 0);
            ImageView thumbnailImage = new ImageView(this);
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbnailImage.setLayoutParams(layoutParams);
            thumbnailImage.setPadding(8, 8, 8, 8);
            thumbnailList.add(thumbnailImage);

            // Page 0 starts highlighted. When an initial position is given, highlightThumbnail
            // moves the border at the end of onCreate.
            if (i == 0) {
                thumbnailImage.setBackground(ContextCompat.getDrawable(this, R.drawable.enlarge_image_border_s));

            }

            thumbnailImage.setOnClickListener(new ThumbnailClickListener(this, thumbnailImage));

            galleryLayout.addView(thumbnailImage);
            // Video detection is a substring test on the lower-cased name, so "Ring.MOV" counts as
            // a video, and so does a name with ".mp4" anywhere in it.
            String image = imageName.toLowerCase();
            if (image.contains(".mp4") || image.contains(".avi") || image.contains(".mkv") || image.contains(".mov") || image.contains(".wmv")) {
                // A null model never loads, so the thumbnail ends up showing the video_placeholder
                // drawable set as its error image.
                Glide.with(this)
                        .load((Object) null)
                        .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.video_placeholder)).error(R.drawable.video_placeholder))
                        .into(thumbnailImage);
            } else {
                if (mode.equalsIgnoreCase("kamOrder")) {
                    if (AppHelpers.instance == null) {
                        AppHelpers.instance = new AppHelpers();
                    }
                    // kamOrder thumbnails join the order image URL built from pathSmall with the
                    // name.
                    Glide.with(this).load(AppHelpers.getOrderImageUrl(pathSmall) + imageName)
                            .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel))
                            .into(thumbnailImage);
                } else if (mode.equalsIgnoreCase("uri")) {

                    // For visiting cards, every thumbnail is set from the entry at initialPosition
                    // rather than its own name, so that position must be in range.
                    if (source.equals("VisitingCard")) {
                        thumbnailImage.setImageURI(Uri.parse(imageList.get(initialPosition)));
                    } else {
                        // Other uri callers load each entry through Glide, decoded at 200x200 to
                        // keep thumbnails small.
                        Glide.with(this)
                                .load(Uri.parse(imageName))
                                .apply(new RequestOptions().override(200, 200))
                                .into(thumbnailImage);
                    }

                } else if (mode.equalsIgnoreCase("url")) {
                    Glide.with(this).load(imageName)
                            .apply(new RequestOptions().override(200, 200))
                            .into(thumbnailImage);
                } else if (mode.equalsIgnoreCase("uri+url")) {
                    // uri+url lists mix remote and local entries. A name containing "http" is
                    // loaded as a URL string, and the rest are parsed as URIs.
                    if (imageName.contains("http")) {
                        Glide.with(this).load(imageName)
                                .apply(new RequestOptions().override(200, 200))
                                .into(thumbnailImage);
                    } else {
                        Glide.with(this).load(Uri.parse(imageName))
                                .apply(new RequestOptions().override(200, 200))
                                .into(thumbnailImage);
                    }
                } else if (mode.equalsIgnoreCase("stock_order")) {
                    // stock_order names are paths under the "cdn" setting. If that key is missing,
                    // string joining puts the text "null" in front of the name.
                    String imgUrl = AppSession.getInstance().settings.get("cdn") + imageName;
                    Glide.with(this).load(imgUrl)
                            .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel))
                            .into(thumbnailImage);
                } else if (mode.equalsIgnoreCase("nb")) {
                    // nb names live under necklace_builder/ in the screenshot bucket on the fixed
                    // S3 host.
                    String imgUrl = "https://s3-ap-southeast-1.amazonaws.com/" + AppSession.getInstance().screenshotBucketName + "/necklace_builder/" + imageName;

                    Glide.with(this).load(imgUrl)
                            .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel))
                            .into(thumbnailImage);
                } else {
                    // The default mode uses the first non-empty prefix in this order: pathSmall,
                    // then customBaseUrl, then zoomImageUrl.
                    if (pathSmall != null && !pathSmall.isEmpty()) {
                        String imgUrl = pathSmall + imageName;

                        Glide.with(this).load(imgUrl)
                                .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel))
                                .into(thumbnailImage);
                    } else if (AppSession.getInstance().customBaseUrl != null && !AppSession.getInstance().customBaseUrl.isEmpty()) {
                        String imgUrl = AppSession.getInstance().customBaseUrl + imageName;

                        Glide.with(this).load(imgUrl)
                                .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel))
                                .into(thumbnailImage);
                    } else {
                        String imgUrl = AppSession.getInstance().zoomImageUrl + imageName;

                        Glide.with(this).load(imgUrl)
                                .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel))
                                .into(thumbnailImage);
                    }
                }
            }
        }


        // Only a supplied position moves the pager and the highlight. setCurrentItem fires
        // onPageSelected when the page actually changes, which also updates playback.
        if (initialPosition > -1) {
            viewPager.setCurrentItem(initialPosition);
            highlightThumbnail(initialPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset again here so the flag clears however the activity ends, not only through the
        // close button.
        AppSession.getInstance().isZoomActive = false;

        if (viewPager != null) {
            if (imagePagerAdapter != null) {
                if (imagePagerAdapter.players != null) {
                    // Releases every player the adapter created; each was stored under its page
                    // position in players.
                    Iterator<Map.Entry<Integer, ExoPlayer>> it = imagePagerAdapter.players.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, ExoPlayer> pair = it.next();
                        ExoPlayer player = pair.getValue();
                        if (player != null) {
                            player.release();
                        }
                    }
                }
            }
        }
    }

    // Marks the thumbnail at the given index as selected and clears the others
    public void highlightThumbnail(int index) {
        // An index at or past the thumbnail count leaves all highlights unchanged. For example,
        // with 3 thumbnails, index 3 does nothing.
        if (thumbnailList.size() > index) {
            for (int i = 0; i < thumbnailList.size(); i++) {
                thumbnailList.get(i).setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_padding_small));
            }
            thumbnailList.get(index).setBackground(ContextCompat.getDrawable(this, R.drawable.enlarge_image_border_s));
        }

    }

    /**
     * Pager adapter that turns each name into a zoomable image page or a video page. It keeps one
     * ExoPlayer per video position in players so the activity can pause, resume and release them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {
        public final ArrayList<String> imageNames;
        public final ZoomImage zoomActivity;
        /**
         * Keyed by adapter position. Rebinding a position replaces the stored player and releases
         * the older one.
         */
        public final HashMap<Integer, ExoPlayer> players;

        public ImagePagerAdapter(ZoomImage zoomImage, ArrayList<String> imgList) {
            zoomActivity = zoomImage;
            imageNames = imgList;
            players = new HashMap<>();
        }

        public final class ImageViewHolder extends RecyclerView.ViewHolder {
            public final JfZoomImageView zoomView;
            public final PlayerView playerView;
            public final ProgressBar progressBar;
            public final ImagePagerAdapter adapter = ImagePagerAdapter.this;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                zoomView = itemView.findViewById(R.id.imgview);
                playerView = itemView.findViewById(R.id.media_SurfaceView);
                progressBar = itemView.findViewById(R.id.progressBar);
            }
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(
                    R.layout.zoom_image_custom_pager_item,
                    parent,
                    false
            );
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
            JfZoomImageView zoomImageView = holder.zoomView;
            // Each bind resets the zoom range to 1x–5x, since holders are reused across pages.
            zoomImageView.setMinZoom(1f);
            zoomImageView.setMaxZoom(5f);
            zoomImageView.setOnTouchListener(new ZoomPageTouchListener(holder));

            String imgName = imageNames.get(position).toLowerCase();
            // Uses the same extension test as the thumbnail loop, so the thumbnail and the page
            // agree on which entries are videos.
            boolean isVideo = imgName.contains(".mp4") || imgName.contains(".avi") || imgName.contains(".mkv") || imgName.contains(".mov") || imgName.contains(".wmv");
            if (isVideo) {
                // Video pages start with the image hidden, the progress bar shown, and the player
                // view INVISIBLE rather than GONE, so it keeps its layout space.
                zoomImageView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.playerView.setVisibility(View.INVISIBLE);
                // Videos always come from uploads/design_video/ under the cdn setting, whatever
                // the mode. The original name is used here; only the extension test lowercases it.
                String videoUrl = AppSession.getInstance().settings.get("cdn") + "uploads/design_video/" + imageNames.get(position);
                // The boolean passed to the factory is true only for the page at initialPosition.
                // Other pages are started by updatePlaybackState when they are selected.
                ExoPlayer player = VideoPlayerFactory.INSTANCE.createPlayer(zoomActivity, videoUrl, initialPosition == holder.getBindingAdapterPosition(), new ZoomPageShowAction(holder));

                holder.playerView.setPlayer(player);
                // put returns the player previously stored for this position, so a rebind releases
                // the old one. The identity check keeps the player just stored from being
                // released.
                ExoPlayer previousPlayer = players.put(position, player);
                if (previousPlayer != null && previousPlayer != player) {
                    previousPlayer.release();
                }

            } else {
                // Image pages reset all three views because a reused holder may last have shown a
                // video.
                holder.zoomView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.playerView.setVisibility(View.GONE);
                if (mode.equalsIgnoreCase("kamOrder")) {
                    if (AppHelpers.instance == null) {
                        AppHelpers.instance = new AppHelpers();
                    }
                    // Page images use pathZoom, while thumbnails used pathSmall. dontTransform and
                    // ARGB_8888 keep the image uncropped at full colour depth for zooming.
                    Glide.with(zoomActivity).load(AppHelpers.getOrderImageUrl(pathZoom) + imageNames.get(position))
                            .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel).dontTransform().format(DecodeFormat.PREFER_ARGB_8888))
                            .into(zoomImageView);
                } else if (mode.equalsIgnoreCase("uri")) {
                    // uri mode sets the page directly without Glide, so no placeholder or error
                    // drawable applies here.
                    zoomImageView.setImageURI(Uri.parse(imageNames.get(position)));
                } else if (mode.equalsIgnoreCase("url")) {
                    Glide.with(zoomActivity).load(imageNames.get(position))
                            .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel).dontTransform().format(DecodeFormat.PREFER_ARGB_8888))
                            .into(zoomImageView);
                } else if (mode.equalsIgnoreCase("uri+url")) {
                    if (imageNames.get(position).contains("http")) {
                        Glide.with(zoomActivity).load(imageNames.get(position))
                                .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel).dontTransform().format(DecodeFormat.PREFER_ARGB_8888))
                                .into(zoomImageView);
                    } else {
                        zoomImageView.setImageURI(Uri.parse(imageNames.get(position)));
                    }
                } else if (mode.equalsIgnoreCase("stock_order")) {
                    String imgUrl = AppSession.getInstance().settings.get("cdn") + imageNames.get(position);
                    Glide.with(zoomActivity).load(imgUrl)
                            .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel).dontTransform().format(DecodeFormat.PREFER_ARGB_8888))
                            .into(zoomImageView);
                } else if (mode.equalsIgnoreCase("nb")) {
                    String imgUrl = "https://s3-ap-southeast-1.amazonaws.com/" + AppSession.getInstance().screenshotBucketName + "/necklace_builder/" + imageNames.get(position);

                    Glide.with(zoomActivity).load(imgUrl)
                            .apply(((RequestOptions) ParamsBuilder.getOptions(R.drawable.default_jewel)).error(R.drawable.default_jewel).dontTransform().format(DecodeFormat.PREFER_ARGB_8888))
                            .into(zoomImageView);
                } else {
                    // An empty name sets nothing, so the page keeps whatever the reused holder
                    // showed before.
                    if (imageNames.get(position) != null && !imageNames.get(position).equalsIgnoreCase("")) {
                        // Page prefixes are tried in this order: pathZoom, then alternateBaseUrl,
                        // then zoomImageUrl. Thumbnails fall back to customBaseUrl instead.
                        if (pathZoom != null && !pathZoom.isEmpty()) {
                            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image
                            // loads at its own size rather than the view's, which keeps detail
                            // when zoomed.
                            Glide.with(zoomActivity).load(pathZoom + imageNames.get(position))
                                    .placeholder(R.drawable.default_jewel)
                                    .error(R.drawable.default_jewel)
                                    .apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                            .format(DecodeFormat.PREFER_ARGB_8888))
                                    .into(zoomImageView);
                        } else if (AppSession.getInstance().alternateBaseUrl != null && !AppSession.getInstance().alternateBaseUrl.isEmpty()) {
                            Glide.with(zoomActivity).load(AppSession.getInstance().alternateBaseUrl + imageNames.get(position))
                                    .placeholder(R.drawable.default_jewel)
                                    .error(R.drawable.default_jewel)
                                    .apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                            .format(DecodeFormat.PREFER_ARGB_8888))
                                    .into(zoomImageView);
                        } else {
                            Glide.with(zoomActivity).load(AppSession.getInstance().zoomImageUrl + imageNames.get(position))
                                    .placeholder(R.drawable.default_jewel)
                                    .error(R.drawable.default_jewel)
                                    .apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                            .format(DecodeFormat.PREFER_ARGB_8888))
                                    .into(zoomImageView);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return imageNames.size();
        }

        /**
         * Starts the player at currentPosition and pauses every other one. prepare is called on
         * each, so idle players are loaded either way.
         */
        public void updatePlaybackState(int currentPosition) {
            Iterator<Map.Entry<Integer, ExoPlayer>> it = players.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ExoPlayer> pair = it.next();
                if (pair.getValue() != null) {
                    // The Integer key unboxes for the comparison, so the position is compared by
                    // value.
                    if (pair.getKey() == currentPosition) {
                        ExoPlayer player = pair.getValue();
                        if (player != null) {
                            player.setPlayWhenReady(true);
                            player.prepare();
                        }
                    } else {
                        ExoPlayer player = pair.getValue();
                        if (player != null) {
                            player.setPlayWhenReady(false);
                            player.prepare();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every video but still prepares it, so onResume can restart the current page
        // through updatePlaybackState.
        if (viewPager != null) {
            if (imagePagerAdapter != null) {

                HashMap<Integer, ExoPlayer> list = imagePagerAdapter.players;
                Iterator<Map.Entry<Integer, ExoPlayer>> it = list.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, ExoPlayer> pair = it.next();
                    if (pair.getValue() != null) {
                        ExoPlayer object = pair.getValue();
                        if (object != null) {
                            object.setPlayWhenReady(false);
                            object.prepare();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return only the page now showing resumes, and the rest stay paused.
        if (viewPager != null && imagePagerAdapter != null) {
            int currentPosition = viewPager.getCurrentItem();
            imagePagerAdapter.updatePlaybackState(currentPosition);
        }
    }
}
