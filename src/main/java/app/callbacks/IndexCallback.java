package app.callbacks;

/** Selection / index callback */
public interface IndexCallback { void onIndex(int position); }
