package app.callbacks;

/** Delivers a cancel signal */
public interface CancelCallback { void cancel(); }
