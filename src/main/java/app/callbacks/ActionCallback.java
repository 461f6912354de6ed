package app.callbacks;

/** Zero-arg action with no parameters */
public interface ActionCallback { void reload(); }
