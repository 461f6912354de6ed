/*
 * A bindable compiled statement, run as an insert or an update/delete.
 */
package app.sqlite

interface SqlStatement : SqlStatementBinder {

    fun executeInsert(): Long

    fun executeUpdateDelete(): Int

}
