package app.analytics;

/** Listens to playback events; each comes with the time and place it happened. */
public interface PlaybackListener {
    final class EventInfo {
    }
}
