package logging

/** The push SDK's debug settings (log and alert levels): OneSignal's own interface. */
typealias DebugService = com.onesignal.debug.IDebugManager
