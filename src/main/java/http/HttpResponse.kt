package http

import java.net.HttpURLConnection

/** An opened HTTP connection: its status, body stream and headers are read through [connection]. */
class HttpResponse(@JvmField val connection: HttpURLConnection)
