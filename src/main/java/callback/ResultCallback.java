package callback;

/**
 * It has a single abstract method, so a lambda can stand in for it.
 */
public interface ResultCallback {
    void onResult(Result result);
}
