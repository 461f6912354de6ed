package app.catalogue4;

/** Injects the catalogue screen; it has no fields to fill. */
public interface CatalogueScreenInjector {}
