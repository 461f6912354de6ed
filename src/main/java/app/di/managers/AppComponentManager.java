package app.di.managers;

/** Builds the application component once, on first use, from its supplier. */
public final class AppComponentManager {
    /** Builds the application component. */
    public interface ComponentSupplier {
        Object get();
    }

    private final ComponentSupplier supplier;
    private final Object lock = new Object();
    private volatile Object component;

    public AppComponentManager(ComponentSupplier supplier) {
        this.supplier = supplier;
    }

    public Object obtainComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }
}
