package network;

import S2.k;

import com.android.volley.VolleyError;

/**
 * Prints the error's stack trace; no callback is told about the failure.
 */
public final class VolleyErrorLogger implements k.a_2 {
    @Override
    public final void a(VolleyError error) {
        error.printStackTrace();
        error.printStackTrace();
    }
}
