/*
 * Wraps a fixed SQL string as a SqlQuery that binds no arguments.
 */
package app.sqlite

class SimpleSqlQuery(private val query: String) : SqlQuery {

    override fun bindTo(statement: SqlStatementBinder) {
        // No args to bind
    }

    override val sql: String
        get() = query

    companion object
}
