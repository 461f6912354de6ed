package app.media;

/** A metadata format, made from its Builder and handed to a CommandSink. */
public final class MetadataFormat {

    public MetadataFormat(Builder builder) {
    }

    /** Collects what a MetadataFormat is made from. */
    public static final class Builder {
    }
}
