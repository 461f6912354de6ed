package app.stories2;

/** Marks the application component as able to inject the stories screen; it has no fields to fill. */
public interface StoriesComponent {}
