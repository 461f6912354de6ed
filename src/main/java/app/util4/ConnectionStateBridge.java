/*
 * Forwards connection state changes to its ConnectionMonitor. Inactive calls onInactive on the
 * monitor's controller, while active only dereferences the monitor, which throws
 * NullPointerException if it is null.
 */
package app.util4;

public final class ConnectionStateBridge implements ConnectionMonitor.StateListener {
    public final ConnectionMonitor monitor;

    public ConnectionStateBridge(ConnectionMonitor connectionMonitor) {
        this.monitor = connectionMonitor;
    }

    @Override
    public final void onStateChanged(boolean active) {
        ConnectionMonitor connectionMonitor = this.monitor;
        if (!active) {
            connectionMonitor.controller.get().onInactive();
        } else {
            connectionMonitor.getClass();
        }
    }
}
