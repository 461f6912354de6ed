package app.transport

/** The clock a transport stamps its events with. */
interface TransportClock {
    fun getTime(): Long
}
