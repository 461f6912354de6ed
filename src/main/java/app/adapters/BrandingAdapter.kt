/*
 * Shows branding entries as pages and drives at most one ExoPlayer, which the whole adapter
 * shares. Every entry uses the same video-capable layout. Image entries load into the thumbnail
 * through Glide. Entries of type "android_video" show the player view and a spinner instead.
 * Playback starts only when preparePlayer runs: either from playVideoAt, or on bind when the list
 * holds a single entry. Preparing a new player first stops and releases the one held, and a rebind
 * releases it if the rebound view was using it.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.diamond.ui.GlideRequestManager
import com.bumptech.glide.request.RequestOptions as ImageOptions
import params.ParamsBuilder
import app.util3.ViewUtils
import app.util3.AppSession
import app.util3.VideoPlayerFactory
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.BrandingItem
import urls.UrlBuilder

class BrandingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Prefix joined directly to each image item's path with no separator inserted, so the two must
     * meet exactly.
     */
    val imageBaseUrl: String
    val brandings: ArrayList<BrandingItem>
    /**
     * The one player shared by every holder; it is replaced on each prepare and set back to null
     * when a rebind releases it.
     */
    var player: ExoPlayer? = null

    /**
     * Reads the base URL from the session singleton, so the session must be set up before this
     * constructor runs.
     */
    constructor(brandings: ArrayList<BrandingItem>) : this(AppSession.getInstance().brandingImageUrl, brandings)

    constructor(imageBaseUrl: String, brandings: ArrayList<BrandingItem>) : super() {
        this.imageBaseUrl = imageBaseUrl
        this.brandings= brandings
    }

    /**
     * Finds the holder inside ViewPager2's internal RecyclerView, taken as its first child. If the
     * page at this position is not laid out yet, the holder is null and nothing plays. Non-video
     * entries are ignored.
     */
    fun playVideoAt(viewPager: ViewPager2, position: Int) {
        if (brandings[position].type.equals("android_video", true)) {
            val child = viewPager.getChildAt(0)
            if (child is RecyclerView) {
                val vh = child.findViewHolderForAdapterPosition(position)
                if (vh is VideoViewHolder) {
                    vh.preparePlayer(brandings[position])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return brandings.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Image and video entries share this single layout and holder; onBindViewHolder toggles
        // which views are visible.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner_video, parent, false)
        return VideoViewHolder(view)
    }

    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val playerView: PlayerView = view.findViewById(R.id.playerView)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)

        fun preparePlayer(item: BrandingItem) {
            val ctx = itemView.context

            // Releasing the previous player before creating the next keeps only one alive, even
            // when it belonged to another page.
            player?.run { stop() }
            player?.run { release() }
            // The player is built from the "cdn" setting joined with the item path and is asked to
            // play when ready. The progress bar stays visible until the factory invokes the
            // callback.
            player = VideoPlayerFactory.createPlayer(
                ctx, UrlBuilder.build(AppSession.getInstance().settings["cdn"].orEmpty(), item.path), playWhenReady = true,
                callback = {
                    ViewUtils.hide(progressBar)
                }
            )

            // onBindViewHolder later compares this link by identity to decide whether to release
            // the player.
            playerView.player = player
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val videoViewHolder = holder as VideoViewHolder
        val item: BrandingItem = brandings[position]
        val ctx = videoViewHolder.itemView.context

        // Detach any player left from a previous binding, disposing of it if it is the shared one
        val boundPlayer = videoViewHolder.playerView.player
        videoViewHolder.playerView.player = null
        // The identity check skips releasing when this view held a player that another page's
        // prepare has already replaced and released.
        if (boundPlayer != null && boundPlayer === player) {
            player?.run { stop() }
            player?.run { release() }
            player = null
        }

        if (item.type.equals("android_video", true)) {
            ViewUtils.hide(videoViewHolder.thumbnail)
            ViewUtils.showPlayer(videoViewHolder.playerView)
            ViewUtils.showView(videoViewHolder.progressBar)
            // With a single entry playback starts on bind; with more entries it waits for
            // playVideoAt.
            if (brandings.size == 1) {
                videoViewHolder.preparePlayer(item)
            }
        } else {
            ViewUtils.hide(videoViewHolder.playerView)
            ViewUtils.showView(videoViewHolder.thumbnail)
            (Glide.with(ctx) as GlideRequestManager)
                .loadString(imageBaseUrl + item.path)
                .apply((ParamsBuilder.param(R.drawable.placeholder) as ImageOptions).error(R.drawable.placeholder))
                .into(videoViewHolder.thumbnail)
        }
    }
}
