package app.source;

/** What a load brought back. */
public final class SourceInfo {
}
