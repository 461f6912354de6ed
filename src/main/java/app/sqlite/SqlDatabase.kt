/*
 * An open SQLite-style database that supports queries, compiled statements, explicit transactions,
 * raw SQL execution, vacuum and closing.
 */
package app.sqlite

import android.database.Cursor
import java.io.Closeable

interface SqlDatabase : Closeable {

    fun query(query: SqlQuery): Cursor

    fun compileStatement(sql: String): SqlStatement

    fun beginTransaction()
    fun setTransactionSuccessful()
    fun endTransaction()
    fun inTransaction(): Boolean

    fun isOpen(): Boolean

    fun execSQL(sql: String)

    fun vacuum()

}
