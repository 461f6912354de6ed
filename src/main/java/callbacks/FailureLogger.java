package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed Play services task, such as the SMS retriever not starting (kind 25 at login, 26 at
 * registration); the screen carries on and the code is typed in by hand.
 */
public final class FailureLogger implements OnFailureListener {
    public final int kind;

    public FailureLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("FailureLogger", "task " + kind + " failed", e);
    }
}
