package app.util3

import androidx.media3.common.PlaybackException

/**
 * Player listener that runs [callback] when the reported playback state is 3.
 */
class PlayerStateListener (val callback: () -> Unit) :
    E0.x_2.c_2 {

    /**
     * Every other listener method has an empty body; only x reacts to events.
     */
    override fun R() {
    }

    override fun I(playbackParameters: E0.w_2) {
    }

    override fun e(playbackState: Int) {
    }

    override fun T(isPlaying: Boolean) {
    }

    override fun g0(playWhenReady: Boolean) {
    }

    override fun J(playWhenReadyChangeReason: Int) {
    }

    override fun F(events: E0.x_2.b_2) {
    }

    override fun l(shuffleModeEnabled: Boolean) {
    }

    override fun v(value: Int) {
    }

    override fun A(enabled: Boolean) {
    }

    override fun X(index: Int, playWhenReady: Boolean) {
    }

    override fun c(error: PlaybackException) {
    }

    override fun b0(error: PlaybackException) {
    }

    override fun e0(width: Int, height: Int) {
    }

    override fun L(
        discontinuityReason: Int,
        oldPosition: E0.x_2.d_2,
        newPosition: E0.x_2.d_2
    ) {
    }

    override fun f0(availableCommands: E0.x_2.a_2) {
    }

    override fun g(metadata: E0.r_2, reason: Int) {
    }

    override fun f(tracks: E0.D) {
    }

    override fun t(value: Int, enabled: Boolean) {
    }

    override fun r(playbackParameters: E0.u_2) {
    }

    override fun b(cues: E0.H_2) {
    }

    override fun P(reason: Int) {
    }


    /**
     * Called when the playback state changes; runs [callback] for state 3.
     */
    override fun x(state: Int) {
        // Only state 3 triggers the callback, once per report, so repeated reports of state 3 run
        // it repeatedly.
        if(state == 3)
        {
            callback()
        }
    }

    override fun q(mediaMetadata: E0.C) {
    }

    override fun W(metadata: E0.t_2) {
    }

    override fun V(cues: List<*>) {
    }

    override fun i(cueGroup: G0.b_2) {
    }


}
