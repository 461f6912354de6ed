package app.transport

import android.content.Context

/** What a transport runs with: its clock and the app's context. */
class TransportContext(val clock: TransportClock, val context: Context)
