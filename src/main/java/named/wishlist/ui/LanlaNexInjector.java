package named.wishlist.ui;

/**
 * Marks the application component as able to inject the named-wishlist screen.
 */
public interface LanlaNexInjector {}
