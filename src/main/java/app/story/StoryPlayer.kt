/*
 * Wraps one ExoPlayer whose events reach these callback properties through PlayerEventListener.
 * The callbacks default to no-ops, so events that arrive before they are assigned are dropped.
 */
package app.story

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

internal class StoryPlayer(val context: Context) {
  companion object {
    var instance: StoryPlayer? = null
  }

  var onPlayingChanged: (Boolean) -> Unit = {}
  var onError: (exception: Exception) -> Unit = {}
  var onEnded: () -> Unit = {}
  var onPositionChanged: (Long) -> Unit = {}

  val player: ExoPlayer? = ExoPlayer.Builder(context).build().also {
    it.addListener(PlayerEventListener(this))
  }

  fun clearPlaylist() {
    player?.let {
      it.clearMediaItems()
    }
  }
}
