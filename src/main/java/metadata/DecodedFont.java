package metadata;

/** The metadata entries decoded from one sample. */
public final class DecodedFont {
    /** One decoded metadata entry. */
    public interface MetadataEntry {
    }

    public final MetadataEntry[] entries;

    public DecodedFont(MetadataEntry[] entries) {
        this.entries = entries;
    }
}
