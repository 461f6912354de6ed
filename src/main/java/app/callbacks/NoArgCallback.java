package app.callbacks;

/** Void, no-arg callback */
public interface NoArgCallback { void onEvent(); }
