package app.logging.levels;

/** Log levels, each with its number: 0 trace to 40 error. */
public enum LogLevel {
    TRACE(0), DEBUG(10), INFO(20), WARN(30), ERROR(40);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int toInt() {
        return level;
    }
}
