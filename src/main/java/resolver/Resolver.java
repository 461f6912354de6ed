/*
 * Resolves a value of any type through a Provider supplied by the caller.
 */
package resolver;

public interface Resolver {

    interface Provider<T> {
        T provide();
    }

    <T> T resolve(Provider<T> provider);
}
