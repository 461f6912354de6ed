package lookup;

/** What a {@link Lookup} points at. */
public interface LookupTarget {
}
