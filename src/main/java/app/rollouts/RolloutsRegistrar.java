package app.rollouts;

/** Subscribes to remote-config rollouts once registered. */
public interface RolloutsRegistrar {
    void register();
}
