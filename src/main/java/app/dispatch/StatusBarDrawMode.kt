package app.dispatch

/** How an edge-to-edge screen lays its content against the system bars. */
enum class StatusBarDrawMode { DRAW_AFTER_SYSTEM_BAR, DRAW_BEHIND_STATUS_BAR, DRAW_BEHIND_NAVIGATION_BAR }
