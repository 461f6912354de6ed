/*
 * Wraps table-level insert, delete, update and query calls on Android ContentValues. query hands
 * its result to a callback as QueryResult, an alias for OneSignal's ICursor, instead of returning
 * it.
 */
package storage

import android.content.ContentValues
import com.onesignal.core.internal.database.ICursor as QueryResult

interface SqlDatabase {
    fun insert(table: String, nullColumnHack: String?, values: ContentValues)
    fun insertOrThrow(table: String, nullColumnHack: String?, values: ContentValues)
    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?)
    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int
    /**
     * Every argument except table and callback defaults to null, so callers may name only those
     * two.
     */
    fun query(
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,

        callback: (QueryResult) -> Unit
    )
}
