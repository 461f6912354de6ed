package app.window

/**
 * How a screen lays its content against the system bars: after both, behind one of them, or
 * behind both.
 */
enum class SystemBarStyle {
    DRAW_AFTER_SYSTEM_BAR,
    DRAW_BEHIND_STATUS_BAR,
    DRAW_BEHIND_NAVIGATION_BAR,
    DRAW_BEHIND_SYSTEM_BAR
}
