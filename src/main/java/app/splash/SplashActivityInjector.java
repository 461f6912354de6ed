package app.splash;

/** Injects the splash screen; it has no fields to fill. */
public interface SplashActivityInjector {}
