package app.callbacks;

/** Delivers a single int */
public interface IntCallback { void onValue(int value); }
