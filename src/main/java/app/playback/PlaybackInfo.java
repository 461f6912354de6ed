package app.playback;

/** The state of playback an event refers to. */
public final class PlaybackInfo {
}
