package app.wishlist.ui;

/**
 * Marks the fragment component as able to inject the wishlist fragments.
 */
public interface WishlistFragmentInjector {}
