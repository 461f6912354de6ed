/*
 * Receives a single Result when an operation reports back.
 */
package callback;

import app.util3.Result;

public interface ResultCallback {
    void onResult(Result result);
}
