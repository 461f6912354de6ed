/*
 * Shared error helpers: a stack-less sentinel that marks a collector as terminated, a builder for
 * NullPointerException messages, and a way to turn any Throwable into a RuntimeException.
 */
package errors;

public final class ExceptionHelper {
    public static final TerminatedSentinel TERMINATED = new TerminatedSentinel("No further exceptions");

    public static NullPointerException nullPointer(String parameter) {
        return new NullPointerException(parameter.concat(" Null values are generally not allowed in 3.x operators and sources."));
    }

    /**
     * An Error is thrown, a RuntimeException is returned unchanged, and any other Throwable is
     * returned wrapped in a new RuntimeException.
     */
    public static RuntimeException wrapOrThrow(final Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }

    public static final class TerminatedSentinel extends Throwable {
        public TerminatedSentinel(String message) {
            super(message);
        }

        /**
         * Returns this without capturing a stack, so the shared sentinel is cheap to create and
         * carries no trace.
         */
        @Override
        public final Throwable fillInStackTrace() {
            return this;
        }
    }
}
