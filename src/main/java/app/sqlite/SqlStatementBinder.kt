/*
 * Binds typed values or null to a statement's parameters by index, and can be closed.
 */
package app.sqlite

import java.io.Closeable

interface SqlStatementBinder : Closeable {

    fun bindString(index: Int, value: String)

    fun bindLong(index: Int, value: Long)

    fun bindDouble(index: Int, value: Double)

    fun bindBlob(index: Int, value: ByteArray)

    fun bindNull(index: Int)

}
