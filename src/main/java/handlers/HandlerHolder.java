package handlers;

import android.os.Handler;

/** Holds the Handler a repeating task was posted on, so a failure can take the task off it. */
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
