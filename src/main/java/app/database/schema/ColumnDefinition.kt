package app.database.schema

/**
 * One column of a sqlite table: its name and its SQL type with any constraints
 * ("TEXT PRIMARY KEY", "REAL", …).
 */
class ColumnDefinition(val name: String, val type: String)
