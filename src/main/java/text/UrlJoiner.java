package text;

/**
 * Joins url parts in the given builder.
 */
public final class UrlJoiner {
    private UrlJoiner() {
    }

    /** Appends base then path to builder and returns the whole text, e.g. "https://a.b" + "/uploads". */
    public static String buildUrl(StringBuilder builder, String base, String path) {
        return builder.append(base).append(path).toString();
    }
}
