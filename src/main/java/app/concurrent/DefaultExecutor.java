package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a shared background thread. */
public enum DefaultExecutor implements Executor {
    INSTANCE;

    private final Executor background = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        background.execute(command);
    }
}
