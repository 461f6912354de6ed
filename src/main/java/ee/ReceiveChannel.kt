package ee

/** A channel elements are received from: kotlinx.coroutines' own. */
typealias ReceiveChannel<E> = kotlinx.coroutines.channels.ReceiveChannel<E>
