package app.videocall2;

/**
 * Marks the application component as able to inject the video-call screens.
 */
public interface VideoCallActivityInjector {}
