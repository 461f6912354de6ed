/*
 * Adapts a media3 Player.Listener into a single callback: the caller passes a lambda and registers
 * this listener with a player, and the lambda runs whenever the player reports playback state 3.
 * Every other event is accepted and ignored, so the listener adds no behavior beyond that one
 * trigger and keeps no state between events.
 */
package app.util3

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup

/**
 * Player listener that runs [callback] when the reported playback state is 3.
 */
class PlayerStateListener (val callback: () -> Unit) :
    Player.Listener {

    /**
     * Every other listener method has an empty body; only onPlaybackStateChanged reacts to events.
     */
    override fun onRenderedFirstFrame() {
    }

    override fun onTrackSelectionParametersChanged(playbackParameters: TrackSelectionParameters) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackState: Int) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onIsLoadingChanged(playWhenReady: Boolean) {
    }

    override fun onAudioSessionIdChanged(playWhenReadyChangeReason: Int) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onRepeatModeChanged(value: Int) {
    }

    override fun onSkipSilenceEnabledChanged(enabled: Boolean) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, index: Int) {
    }

    override fun onPlayerError(error: PlaybackException) {
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        discontinuityReason: Int
    ) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    override fun onMediaItemTransition(metadata: MediaItem?, reason: Int) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onDeviceVolumeChanged(value: Int, enabled: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onVideoSizeChanged(cues: VideoSize) {
    }

    /**
     * The deprecated single-argument discontinuity overload is overridden alongside the
     * three-argument one, and both ignore the event.
     */
    @Deprecated("Deprecated in Player.Listener")
    override fun onPositionDiscontinuity(reason: Int) {
    }


    /**
     * Called when the playback state changes; runs [callback] for state 3.
     */
    override fun onPlaybackStateChanged(state: Int) {
        // The check repeats on every state change, so callback can run many times during one
        // playback, such as each time the state returns to 3 from another state; no flag stops
        // repeats.
        if(state == 3)
        {
            // The callback runs inside the player's listener notification, on the thread the
            // player delivers events to, so long work here delays the listeners notified after
            // this one.
            callback()
        }
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    @Deprecated("Deprecated in Player.Listener")
    override fun onCues(cues: List<Cue>) {
    }

    override fun onCues(cueGroup: CueGroup) {
    }


}
