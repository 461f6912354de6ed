package app.callbacks;

/** Delivers two string arguments */
public interface StringPairCallback { void onPair(String a, String b); }
