/*
 * A SQL string paired with a step that binds its arguments.
 */
package app.sqlite

interface SqlQuery {

    val sql: String

    fun bindTo(statement: SqlStatementBinder)

}
