package app.util2;

import app.media.CatalogueListBinding;

/** Sends an event to each listener, then tells each that the round is over. */
public interface EventDispatcher {
    /** The event, run once per listener. */
    interface Event {
        void invoke(Object listener);
    }

    /** Runs once per listener after the events of a round, with the round's flags. */
    interface FinishedEvent {
        void onFinished(Object listener, CatalogueListBinding flags);
    }
}
