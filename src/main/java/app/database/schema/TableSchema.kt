package app.database.schema

/**
 * Name and ordered columns of a sqlite table, and the SQL the table helpers build from them.
 * The column order is the order of the CREATE statement, so it is also the order of the columns
 * in a `SELECT *` cursor and of the placeholders in [insertSql].
 */
class TableSchema(val name: String, private val columns: List<ColumnDefinition>) {

    fun createSql(): String =
        "CREATE TABLE IF NOT EXISTS $name (" + columns.joinToString(", ") { "${it.name} ${it.type}" } + ")"

    fun createTableSql(): String = createSql()

    fun dropSql(): String = "DROP TABLE IF EXISTS $name"

    fun dropTableSql(): String = dropSql()

    /**
     * Inserts every column; a column left unbound in the statement is written as NULL, which lets
     * an INTEGER PRIMARY KEY take its next id.
     */
    fun insertSql(): String =
        "INSERT INTO $name (" + columns.joinToString(", ") { it.name } + ") VALUES (" +
                columns.joinToString(", ") { "?" } + ")"

    /**
     * 0-based position of the column in a `SELECT *` cursor of this table (or of the first table
     * of a join). Throws for a name that is not a column, as a misspelt column must not read
     * another one.
     */
    fun columnIndex(column: String): Int {
        val index = columns.indexOfFirst { it.name == column }
        require(index >= 0) { "No column $column in $name" }
        return index
    }

    fun cursorIndex(column: String): Int = columnIndex(column)

    fun cursorColumnIndex(column: String): Int = columnIndex(column)

    /** 1-based position of the column's placeholder in [insertSql], as SQLiteStatement binds. */
    fun bindIndex(column: String): Int = columnIndex(column) + 1

    fun columnCount(): Int = columns.size
}
