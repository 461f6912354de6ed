package app.pages;

/** Injects the page fragment; it has no fields to fill. */
public interface PageFragmentInjector {}
