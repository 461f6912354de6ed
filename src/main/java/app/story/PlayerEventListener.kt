/*
 * Turns ExoPlayer callbacks into calls on the owning StoryPlayer. Errors pass straight through,
 * buffering and ready switch the owner's playing flag, and the ended state fires the owner's end
 * callback.
 */
package app.story

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class PlayerEventListener(
  private val owner: StoryPlayer,
) : Player.Listener {
  override fun onPlayerError(error: PlaybackException) {
    owner.onError(error)
  }

  override fun onPlaybackStateChanged(playbackState: Int) {
    when (playbackState) {
      Player.STATE_IDLE -> {}
      Player.STATE_BUFFERING -> owner.onPlayingChanged(true)
      Player.STATE_READY -> {
        owner.onPlayingChanged(false)
        // Reports 50 when the owner has no player.
        owner.onPositionChanged(owner.player?.currentPosition ?: 50L)
      }
      Player.STATE_ENDED -> {
        owner.onEnded()
      }
    }
  }
}
