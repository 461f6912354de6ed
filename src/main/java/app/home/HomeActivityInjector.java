package app.home;

/** Marks the application component as able to inject the home screen; it has no fields to fill. */
public interface HomeActivityInjector {}
