package sessions;

/**
 * A session event on its way to the data transport. The app's code only hands it to
 * {@link SessionEvents#SESSION_EVENT_ENCODER}, so it carries no fields of its own.
 */
public final class SessionEvent {
}
