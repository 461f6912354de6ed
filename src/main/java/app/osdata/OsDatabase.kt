/*
 * Adapts OneSignal's IDatabase to the app's SqlDatabase interface by passing each call straight
 * through with the same arguments, so code written against SqlDatabase can read and write
 * OneSignal's tables. No state is kept beyond the wrapped database.
 */
package app.osdata

import android.content.ContentValues
import com.onesignal.core.internal.database.ICursor
import com.onesignal.core.internal.database.IDatabase
import storage.SqlDatabase

/**
 * OneSignal's own database (the one its SDK opens at start) behind the app's SqlDatabase shape.
 */
class OsDatabase(private val db: IDatabase) : SqlDatabase {

    override fun insert(table: String, nullColumnHack: String?, values: ContentValues) =
        db.insert(table, nullColumnHack, values)

    override fun insertOrThrow(table: String, nullColumnHack: String?, values: ContentValues) =
        db.insertOrThrow(table, nullColumnHack, values)

    override fun delete(table: String, whereClause: String?, whereArgs: Array<String>?) =
        db.delete(table, whereClause, whereArgs)

    override fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int =
        db.update(table, values, whereClause, whereArgs)

    /**
     * Query results come through callback, which takes the ICursor that the wrapped query
     * supplies.
     */
    override fun query(
        table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        groupBy: String?, having: String?, orderBy: String?, limit: String?, callback: (ICursor) -> Unit
    ) = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, callback)
}
