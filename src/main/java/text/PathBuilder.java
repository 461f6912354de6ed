package text;

/** Appends the folder and the path to a url under construction and returns the whole url. */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static String append(StringBuilder url, String folder, String path) {
        return url.append(folder).append(path).toString();
    }
}
