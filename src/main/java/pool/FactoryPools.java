/*
 * Wraps androidx Pools.SimplePool with a factory, so acquire never returns null, and with a
 * resetter that runs on every release. Objects implementing Poolable have their pool state's
 * inPool flag cleared on acquire and set on release. create builds a pool of the given size with
 * the shared no-op resetter.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {


    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };


     /**
      * The unchecked cast lets one shared resetter serve every element type; its reset ignores the
      * argument.
      */
     public static <T> SimplePool<T> create(int maxPoolSize, Factory<T> factory) {
         return new SimplePool<>(new Pools.SimplePool<T>(maxPoolSize), factory,
                 (Resetter<T>) NO_OP_RESETTER);
     }

    public interface Factory<T> {
        T create();
    }


    public interface Poolable {
        PoolStates.PoolState getPoolState();
    }


    public interface Resetter<T> {
        void reset(T object);
    }


    public static final class SimplePool<T> {
        public final Pools.SimplePool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public SimplePool(Pools.SimplePool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
        @SuppressWarnings("unchecked")
        public T acquire() {
            // An empty pool returns null, so a new object is built. It is logged only when the
            // "FactoryPools" tag allows verbose output.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().inPool = false;
            }
            return result;
        }
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().inPool = true;
            }
            // The resetter runs before the object goes back. The result is that of
            // Pools.SimplePool.release, which is false when the pool is already full.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
