package functions

/**
 * A function with no parameters whose result type is covariant.
 */
public interface Function0<out R> : Function<R> {
    /** Invokes the function. */
    public operator fun invoke(): R
}
