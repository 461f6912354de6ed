package u4;

/**
 * The install-referrer check that DeferredActionRunnable's case 5 runs (a shrunk Play measurement
 * class merged into that runnable): a is the measurement owner whose referrer store it reads; b()
 * says the stored campaign is due to be reported, c() that it is to be reported as "(not set)".
 */
public final class F2_2 {
    public D0_2 a;
    public boolean due;
    public boolean notSet;

    public boolean b() {
        return due;
    }

    public boolean c() {
        return notSet;
    }
}
