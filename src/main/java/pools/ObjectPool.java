package pools;

import androidx.core.util.Pools;

/** A fixed-size pool of instances: AndroidX's simple pool. */
public class ObjectPool<T> extends Pools.SimplePool<T> {
    public ObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
