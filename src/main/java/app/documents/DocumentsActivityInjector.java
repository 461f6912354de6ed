package app.documents;

/** Injects the documents screen; it has no fields to fill. */
public interface DocumentsActivityInjector {}
