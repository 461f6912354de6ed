/*
 * Error listener that only prints the Volley error's stack trace and passes nothing on to any
 * caller.
 */
package network;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class VolleyErrorLogger implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        error.printStackTrace();
    }
}
