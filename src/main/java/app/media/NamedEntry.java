package app.media;

/** A name and its value, such as a header. */
public final class NamedEntry {
    public final String name;
    public final String value;

    public NamedEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
