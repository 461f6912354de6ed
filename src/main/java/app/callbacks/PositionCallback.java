package app.callbacks;

/** Delivers a position / index */
public interface PositionCallback { void onPosition(int pos); }
