package app.media;

/** The flags of the events sent in one round to a listener. */
public final class CatalogueListBinding {
}
