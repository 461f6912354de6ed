package app.details;

/** Injects the details fragment; it has no fields to fill. */
public interface DetailsFragmentInjector {}
