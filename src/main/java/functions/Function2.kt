package functions

/**
 * A two-parameter function, contravariant in arguments, covariant in result.
 */
public interface Function2<in P1, in P2, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: P1, p2: P2): R
}
