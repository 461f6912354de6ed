package app.di.core;

/** Marks the app's generated components. */
public interface ComponentMarker {}
