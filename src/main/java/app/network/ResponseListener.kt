package app.network

/** Takes the response a request dispatcher delivers. */
interface ResponseListener
