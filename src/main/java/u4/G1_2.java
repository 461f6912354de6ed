package u4;

/**
 * A listener holder of DeferredActionRunnable's case 6 (a shrunk Play measurement class merged
 * into that runnable): the case clears the listener held in k.
 */
public final class G1_2 {
    public Object k;
}
