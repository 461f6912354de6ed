/*
 * Contract for reading and writing a last-location timestamp as Long.
 */
package location2

interface LocationTimeStore {
    var lastLocationTime: Long
}
