/*
 * Plays one highlight's media items in order, showing each as either a video or an image, and
 * hands off to the hosting StoriesActivity when the items run out. onCreate reads the Story,
 * onCreateView builds the binding, and onViewCreated wires the segmented progress view and touch
 * gestures to showStory, pausePlayback and resumePlayback. The progress view holds the current
 * index and the timer animator, and its callbacks decide whether to advance to the next item, the
 * next highlight or the next pager page. Video plays through the shared StoryPlayer instance and a
 * disk cache kept on VideoPlayerFactory. Images load through Glide, and StoryImageListener starts
 * the timer once an image arrives.
 */
package app.stories.player

import android.animation.ValueAnimator
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.ui.PlayerView
import app.animation.AnimationUpdateListener
import app.compat2.ParcelableCompat
import app.stories.Story
import app.story.StoryGestureListener
import app.story.StoryPlayer
import app.util3.VideoPlayerFactory
import app.util3.getScreenSize
import androidx.media3.common.MediaItem
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.stories.ui.StoriesActivity
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView
import ui.binding.StoryBinding
import app.util3.ViewUtils
import java.io.File
import java.util.Collections

class StoryFragment : Fragment() {

    /**
     * Assigned only in onCreate. Every later lifecycle method reads it, so a Bundle from the
     * arguments or the saved state must be present.
     */
    lateinit var story: Story
    /**
     * Set in showStory to the StoryPlayer used for the current video. Pause, resume and skip reach
     * the player through it, and it stays null until the first video is shown.
     */
    @JvmField internal var playerManager: StoryPlayer? = null
    /**
     * Built in onCreateView. Every other method casts its untyped fields to concrete view classes,
     * so onCreateView must have completed before any of them run.
     */
    lateinit var binding: StoryBinding

    /**
     * Replaced only by animateProgress, which cancels the previous animator first so that only one
     * runs at a time.
     */
    private var progressAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments take precedence over the saved state. On API 33 and above the Story is
        // read through ParcelableCompat, and below that through getParcelable with the key
        // "story". In either case a missing value falls back to a Story built from empty strings
        // and an empty list.
        super.onCreate(savedInstanceState)
        (arguments ?: savedInstanceState)?.let {
            story = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ParcelableCompat.getStory(it) as Story? ?: Story("", "", "", listOf()) else
                it.getParcelable("story") as Story?
                    ?: Story("", "", "", listOf())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_story, container, false)
        // missingId is updated before each lookup, so when any required view is absent the
        // exception below names exactly that ID.
        var missingId = R.id.iv_avatar
        val avatar = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_avatar) as ImageView?
        if (avatar != null) {
            missingId = R.id.img_story
            val thumbnail = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.img_story) as ImageView?
            if (thumbnail != null) {
                missingId = R.id.ll_story_header
                val header = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_story_header) as LinearLayout?
                if (header != null) {
                    // The inflated root must be a RelativeLayout. It fills both the root slot and
                    // a second slot of the binding.
                    val root = view as RelativeLayout
                    missingId = R.id.pb_story_loading
                    val progressBar = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.pb_story_loading) as ProgressBar?
                    if (progressBar != null) {
                        missingId = R.id.story_player_view
                        val player = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.story_player_view) as PlayerView?
                        if (player != null) {
                            missingId = R.id.story_progress_view
                            val progressView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.story_progress_view) as StoryPlayerProgressView?
                            if (progressView != null) {
                                missingId = R.id.title
                                val paint = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.title) as TextView?
                                if (paint != null) {
                                    binding = StoryBinding(root, avatar, thumbnail, header, root, progressBar, player, progressView, paint)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required views came back null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The progress view gets one segment per media item. For example, a story with 4 items
        // shows 4 bars.
        super.onViewCreated(view, savedInstanceState)

        // Setup progress bar
        val progressBarsCount = story.storyArray.size
        (binding.progressView as StoryPlayerProgressView).setProgressBarsCount(progressBarsCount)

        // Setup highlight name
        (binding.paint as TextView).text = story.highlightName


        // Setup avatar
        ViewUtils.setClickListener(binding.avatar as View) {
            // Tapping the avatar restarts the segments at index 0 and hands playback to the
            // activity's avatar video. The loading indicator is hidden and then shown again.
            ViewUtils.hide(binding.progressBar as View)
            (binding.progressView as StoryPlayerProgressView).setCurrentIndex(0)
            ViewUtils.show(binding.progressBar as View)
            (requireActivity() as StoriesActivity).showAvatarVideo()
        }

        (binding.progressView as StoryPlayerProgressView).setPlayNext {
            // The progress view asks to play next, which moves the activity's pager to the
            // following story or closes the screen.
            skipToNextStory()
        }

        (binding.progressView as StoryPlayerProgressView).setOnFinishedPlaying {
            // When the last segment finishes, the screen closes if this is the last highlight;
            // otherwise the activity moves on to the next highlight.
            if ((requireActivity() as StoriesActivity).isLastHighlight){
                requireActivity().finish()
            }else{
                (requireActivity() as StoriesActivity).playNextHighlight()
            }
        }

        // Handle gestures
        val screenSize = requireActivity().getScreenSize()

        (binding.root as View).setOnTouchListener(
            StoryGestureListener(
                screenWidth = screenSize,
                onHoldConfirmed = { pausePlayback() },
                onLongPress = { resumePlayback() },
                onLeftTap = {
                    (binding.progressView as StoryPlayerProgressView).moveToPrevious()
                    ViewUtils.show(binding.progressBar as View)
                    (binding.progressView as StoryPlayerProgressView).setCurrentIndex((binding.progressView as StoryPlayerProgressView).currentIndex)
                },
                onRightTap = {
                    (binding.progressView as StoryPlayerProgressView).moveNext()
                    ViewUtils.show(binding.progressBar as View)
                    (binding.progressView as StoryPlayerProgressView).setCurrentIndex((binding.progressView as StoryPlayerProgressView).currentIndex)
                },
                onSwipeDown = {
                    (requireActivity() as StoriesActivity).playNextHighlight()
                }
            )
        )
    }

    override fun onResume() {
        super.onResume()
        if(requireActivity() is StoriesActivity) {
            // When the activity reports hasLoaded, nothing is started here. Otherwise an animator
            // that has already started is resumed, and a fresh fragment shows the item at the
            // progress view's current index.
            if ((requireActivity() as StoriesActivity).hasLoaded) return
            if ((binding.progressView as StoryPlayerProgressView).animator?.isStarted == true)
                resumePlayback() else
                showStory((binding.progressView as StoryPlayerProgressView).currentIndex)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pausing in onStop keeps video and timer from running while the fragment is not visible.
        // onResume resumes them because the animator has already started by then.
        pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()

        (binding.progressView as StoryPlayerProgressView).animator?.cancel()
        (binding.progressView as StoryPlayerProgressView).released = true
    }

    fun skipToNextStory() {
        // Example: with 3 stories and selectedPosition 1, the pager moves to position 2. At
        // position 2 the activity finishes instead.
        playerManager?.clearPlaylist()
        val activity = requireActivity()
        if (activity is StoriesActivity) {
            if (activity.selectedPosition < activity.storyList.size - 1) {
                activity.selectedPosition++
                activity.binding.viewPager.setCurrentItem(activity.selectedPosition)
            } else {
                activity.finish()
            }
        }
    }

    fun showStory(position: Int) {
        // Reset views
        resetViews()

        // position must be a valid index into storyArray, or this line throws.
        val media = story.storyArray[position]
        // Update progress bar
        (binding.progressView as StoryPlayerProgressView).setCurrentIndex(position)
        // For video, the image view is emptied and hidden, and the player view is shown with the
        // loading indicator visible until playback starts.
        if (media.isVideo) {
            val videoUrl = media.url
            (binding.player as PlayerView).player = null
            (binding.thumbnail as ImageView).setImageBitmap(null)
            ViewUtils.hide(binding.thumbnail as View)
            ViewUtils.show(binding.player as View)
            ViewUtils.show(binding.progressBar as View)

            val context = requireContext()
            val current = StoryPlayer.instance
            // One StoryPlayer is shared by all fragments. It is built on the application context
            // so it outlives any single fragment, and a reused instance has its playlist cleared
            // first.
            if (current == null) {
                StoryPlayer.instance = StoryPlayer(context.applicationContext)
            } else {
                current.clearPlaylist()
            }
            val storyPlayer = StoryPlayer.instance!!
            val player = storyPlayer.player
            (binding.player as PlayerView).player = player
            // These callbacks are overwritten on each call, so only the fragment that called
            // showStory last receives player events.
            storyPlayer.onPlayingChanged = {
                ViewUtils.hide(binding.progressBar as View)
            }

            // On a playback error, the segment for this position is started with a duration of 0
            // instead of 5000 ms.
            storyPlayer.onError = {
                (binding.progressView as StoryPlayerProgressView).startProgress( position, 0)
            }

            // The segment timer starts at 5000 ms for this position only once a position greater
            // than -1 is reported.
            storyPlayer.onPositionChanged = {
                if (it > -1)
                    (binding.progressView as StoryPlayerProgressView).startProgress( position, 5000L)
            }
            val videoUri = Uri.parse(videoUrl)
            storyPlayer.clearPlaylist()
            if (player != null) {
                // Progressive source read through the shared disk cache
                val cacheFactory = CacheDataSource.Factory()
                // The cache is kept on VideoPlayerFactory and created at most once. Media3 allows
                // only one SimpleCache per folder, and NoOpCacheEvictor never removes entries on
                // its own.
                val playerContext = storyPlayer.context
                // The disk cache is created once and shared with VideoPlayerFactory, stored under
                // "exo_cache" in cacheDir.
                if (VideoPlayerFactory.cache == null) {
                    val cacheDir = playerContext.cacheDir
                    val cacheFolder = File(cacheDir, "exo_cache")
                    val evictionPolicy = NoOpCacheEvictor()
                    val databaseHelper = StandaloneDatabaseProvider(playerContext.applicationContext)
                    VideoPlayerFactory.cache = SimpleCache(cacheFolder, evictionPolicy, databaseHelper)
                }
                cacheFactory.setCache(VideoPlayerFactory.cache!!)
                val httpFactory = DefaultHttpDataSource.Factory()
                httpFactory.setUserAgent("JewelFlow10X")
                cacheFactory.setUpstreamDataSourceFactory(httpFactory)
                // When the cache errors, the rest of the request reads from the HTTP source and
                // skips the cache.
                cacheFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                val loadErrorPolicy = DefaultLoadErrorHandlingPolicy()
                val mediaEntry = MediaItem.fromUri(videoUri)
                // The media entry must carry its configuration
                checkNotNull(mediaEntry.localConfiguration)
                // DRM is disabled, so protected streams cannot play. Loading is rechecked every
                // 1048576 bytes, which is 1 MiB.
                val mediaSource = ProgressiveMediaSource.Factory(cacheFactory, DefaultExtractorsFactory())
                    .setDrmSessionManagerProvider { DrmSessionManager.DRM_UNSUPPORTED }
                    .setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .setContinueLoadingCheckIntervalBytes(1048576)
                    .createMediaSource(mediaEntry)
                val sources = Collections.singletonList<MediaSource>(mediaSource)
                // setMediaSources replaces whatever the shared player held with this single
                // source, then playback is prepared and started right away.
                player.setMediaSources(sources)
                player.prepare()
                player.play()
            }
            playerManager = storyPlayer
        } else {
            // For an image, any video from a previous item is stopped by clearing the shared
            // playlist before the thumbnail is shown.
            playerManager?.clearPlaylist()
            (binding.player as PlayerView).player = null
            (binding.thumbnail as ImageView).setImageBitmap(null)
            ViewUtils.hide(binding.player as View)
            ViewUtils.show(binding.thumbnail as View)
            ViewUtils.show(binding.progressBar as View)
            // On a failed load, Glide shows the error drawable. The listener starts the segment
            // timer once the image is ready or has failed.
            Glide.with(requireContext()).load(media.url)
                .error(R.drawable.rect_thirdcolor_old_textview)
                .listener(StoryImageListener(binding, position))
                .into(binding.thumbnail as ImageView)
        }
    }

    fun pausePlayback() {
        (binding.progressView as StoryPlayerProgressView).animator?.let {
            if (it.isRunning)
                it.pause()
        }

        playerManager?.player?.let {
            if (it.isPlaying)
                it.pause()
        }
    }

    fun resumePlayback() {
        (binding.progressView as StoryPlayerProgressView).animator?.let {
            // Only a paused animator is resumed. The player is started whenever it is not already
            // playing.
            if (it.isPaused)
                it.resume()
        }
        playerManager?.player?.let {
            if (!it.isPlaying)
                it.play()
        }
    }

    /**
     * Restores full opacity to the progress view and header, which other code may have faded out.
     */
    fun resetViews() {
        (binding.progressView as StoryPlayerProgressView).alpha = 1f
        (binding.header as View).alpha = 1f
    }

    companion object {
        /**
         * Animates from startProgress to endProgress over 300 ms on the fragment passed in. Any
         * earlier animator is cancelled before the new one is stored.
         */
        private fun animateProgress(progressBar: StoryFragment, startProgress: Float, endProgress: Float) {
            progressBar.progressAnimator?.cancel()
            progressBar.progressAnimator = ValueAnimator.ofFloat(startProgress, endProgress).apply {
                duration = 300
                addUpdateListener(AnimationUpdateListener(progressBar, 4))
                start()
            }
        }
    }
}
