package app.util4;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Follows the device's network connection for the whole app, from App.onCreate on, and tells its
 * listeners each time the connection comes up or goes down.
 */
public final class ConnectionMonitor {
    /** Told true when the connection comes up and false when it is lost. */
    public interface StateListener {
        void onStateChanged(boolean active);
    }

    /** Work that runs only while connected; it is told when the connection is lost. */
    public interface Controller {
        void onInactive();
    }

    public static ConnectionMonitor instance;

    public final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public final AtomicReference<Controller> controller = new AtomicReference<>();

    public volatile boolean connected;

    /** Starts following the connection; a second call keeps the first monitor. */
    public static synchronized ConnectionMonitor register(Context context) {
        if (instance == null) {
            ConnectionMonitor monitor = new ConnectionMonitor();
            ConnectivityManager manager = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        monitor.setConnected(true);
                    }

                    @Override
                    public void onLost(Network network) {
                        monitor.setConnected(false);
                    }
                });
            }
            instance = monitor;
        }
        return instance;
    }

    public void setConnected(boolean active) {
        connected = active;
        for (StateListener listener : listeners) {
            listener.onStateChanged(active);
        }
        if (!active) {
            Controller current = controller.get();
            if (current != null) {
                current.onInactive();
            }
        }
    }
}
