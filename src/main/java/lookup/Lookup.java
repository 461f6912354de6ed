/*
 * A contract for a keyed entry that exposes a target and checks whether a name matches it.
 */
package lookup;

public interface Lookup {
    LookupTarget getTarget();
    String getKey();
    boolean matches(String name);
    @Override
    String toString();
}
