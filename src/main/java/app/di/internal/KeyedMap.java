package app.di.internal;

import java.util.Map;

/** Values keyed by class, stored under the class's name. */
public final class KeyedMap<V> {
    public final Map<String, V> entries;

    public KeyedMap(Map<String, V> entries) {
        this.entries = entries;
    }

    public boolean containsKey(Class<?> key) {
        return entries.containsKey(key.getName());
    }

    public V get(Class<?> key) {
        return entries.get(key.getName());
    }
}
