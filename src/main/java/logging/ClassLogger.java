package logging;

/** The log tag of a class: its simple name. */
public final class ClassLogger {
    private ClassLogger() {}

    public static String forClass(Class<?> type) {
        return type.getSimpleName();
    }
}
