package app.fragments;

/** Injects a fragment of the app's screens; it has no fields to fill. */
public interface AppConfig {}
