package pool;

/** Where a pooled object is: in its pool or handed out. */
public final class PoolStates {
    public static final class PoolState {
        public boolean inPool;
    }
}
