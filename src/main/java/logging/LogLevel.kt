package logging

enum class LogLevel()
{
    // define from lower to higher level
    NONE,
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE;

    companion object
    {
        @JvmStatic
        fun fromInt(n: Int): LogLevel
        {
            // n is the ordinal: 0 gives NONE, 6 gives VERBOSE, and any other value throws.
            return LogLevel.values()[n]
        }
    }
}
