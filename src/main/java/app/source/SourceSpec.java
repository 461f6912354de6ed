package app.source;

/** What a load asked for. */
public final class SourceSpec {
}
