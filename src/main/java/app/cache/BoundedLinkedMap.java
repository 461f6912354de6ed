package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map that drops its eldest entry once it holds more than 100 entries.
 */
public final class BoundedLinkedMap extends LinkedHashMap<Object, Object> {
    @Override
    public final boolean removeEldestEntry(Map.Entry<Object, Object> entry) {
        // Called after each insert; returning true evicts the eldest entry, so the size never
        // stays above 100.
        return this.size() > 100;
    }

    public BoundedLinkedMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
