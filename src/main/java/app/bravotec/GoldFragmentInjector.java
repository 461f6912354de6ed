package app.bravotec;

/**
 * Marks the fragment component as able to inject the gold-rate fragments.
 */
public interface GoldFragmentInjector {}
