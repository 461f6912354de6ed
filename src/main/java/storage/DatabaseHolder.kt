/*
 * Exposes one SqlDatabase to callers through the property os.
 */
package storage

interface DatabaseHolder {
    val os: SqlDatabase
}
