/*
 * Builds an ExoPlayer that streams a single URL through a disk cache shared by every player made
 * here, and plays it on a loop. Each player gets a cache-backed data source whose misses go to
 * HTTP. The caller owns the returned player and must release it. Releasing the player does not
 * release the shared cache.
 */
package app.util3

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import com.google.common.collect.ImmutableList
import java.io.File

object VideoPlayerFactory {

    /**
     * SimpleCache locks its folder, so only one instance per directory may exist in a process.
     * This field keeps that single instance for every player, the stories screen's too.
     */
    var cache: SimpleCache? = null

    fun createPlayer(
        context: Context,
        url: String,
        playWhenReady: Boolean = true,
        callback: () -> Unit,
    ): ExoPlayer {
        val builder = ExoPlayer.Builder(context)

        val cacheDataSourceFactory = CacheDataSource.Factory().apply {
            // The first call creates the cache under cacheDir/exo_cache with an evictor that never
            // removes entries, and later calls reuse it.
            if (VideoPlayerFactory.cache == null) {
                VideoPlayerFactory.cache = SimpleCache(
                    File(context.cacheDir, "exo_cache"),
                    NoOpCacheEvictor(),
                    StandaloneDatabaseProvider(context.applicationContext),
                )
            }
            setCache(VideoPlayerFactory.cache!!)
            setUpstreamDataSourceFactory(
                DefaultHttpDataSource.Factory().setUserAgent("JewelFlow10X")
            )
            // If reading from the cache fails, the data source bypasses the cache and reads from
            // the network instead of failing playback.
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }

        val playerData = DefaultExtractorsFactory()
        val mediaSourceFactory = DefaultMediaSourceFactory(cacheDataSourceFactory, playerData)
        builder.setMediaSourceFactory(mediaSourceFactory)

        val player = builder.build()
        val mediaItems = ImmutableList.of(MediaItem.fromUri(Uri.parse(url)))

        // The source is set before prepare, so preparation loads this item. REPEAT_MODE_ALL then
        // loops the single item without end.
        player.setMediaSources(mediaItems.map(mediaSourceFactory::createMediaSource))
        player.prepare()
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = playWhenReady
        player.addListener(PlayerStateListener(callback))
        return player
    }
}
