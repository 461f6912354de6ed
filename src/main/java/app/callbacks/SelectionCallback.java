package app.callbacks;

/** Receives a selection index. */
public interface SelectionCallback { void onSelected(int index); }
