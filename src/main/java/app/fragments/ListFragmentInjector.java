package app.fragments;

/** Injects the list fragment; it has no fields to fill. */
public interface ListFragmentInjector {}
