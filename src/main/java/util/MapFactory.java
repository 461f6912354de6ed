package util;

import java.util.HashMap;

public final class MapFactory {
    private MapFactory() {
    }

    /** A new map holding the two given entries. */
    public static <K, V> HashMap<K, V> hashMapOf(K key1, V value1, K key2, V value2) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
