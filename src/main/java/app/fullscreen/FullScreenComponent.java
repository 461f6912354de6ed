package app.fullscreen;

/** The application component's injector for FullScreenActivity; it has no members to inject. */
public interface FullScreenComponent {}
