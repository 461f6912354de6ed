package app.callbacks;

/**
 * Delivers one int and one String at the same time.
 */
public interface IntStringCallback { void onIntString(int position, String name); }
