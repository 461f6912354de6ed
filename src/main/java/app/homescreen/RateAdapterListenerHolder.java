/*
 * Holder set as the rate adapter's click handler; it only keeps a reference to its
 * BralaNiaListObserver.
 */
package app.homescreen;

public final class RateAdapterListenerHolder {

    public final BralaNiaListObserver observer;

    public RateAdapterListenerHolder(BralaNiaListObserver observer) {
        this.observer = observer;
    }
}
