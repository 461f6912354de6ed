package app.cache;

import java.util.regex.Pattern;

public final class PatternCache {
    public final LruStore<String, Pattern> cache = new LruStore<>();

    /**
     * Get a Pattern from cache or compile it
     * @param pattern Regex pattern string
     * @return Compiled Pattern
     */
    public final Pattern getPattern(String pattern) {
        Object cached;
        // Reads lock the store itself, the same monitor its synchronized put uses. An
        // access-ordered get reorders the map, so it must not run unlocked.
        synchronized (cache) {
            cached = cache.map.get(pattern);
        }
        Pattern p = (Pattern) cached;

        // Two threads missing at once may both compile; the later put replaces the earlier entry.
        if (p == null) {
            // Pattern not in cache - compile it
            p = Pattern.compile(pattern);
            // Store in cache
            cache.put(pattern, p);
        }

        return p;
    }
    public static final class LruStore<K, V> {

        public BoundedLinkedMap map;

        // default constructor
        public LruStore() {
            this.map = new BoundedLinkedMap(
                    134,
                    0.75F,
                    true
            );
        }

        public final synchronized void put(String pattern, Pattern compiled) {
            map.put(pattern, compiled);
        }

    }
}
