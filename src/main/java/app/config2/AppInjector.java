package app.config2;

/** The application component as the application's injector; the application has no fields to fill. */
public interface AppInjector {}
