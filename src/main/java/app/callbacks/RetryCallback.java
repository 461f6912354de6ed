package app.callbacks;

/** General-purpose retry callback */
public interface RetryCallback { void retry(); }
