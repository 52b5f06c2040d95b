/*
 * Defines the marketing survey table, keyed by name, and the SQL to create and drop it. The schema
 * is public so the survey functions can look up column positions.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema

object MarketingSurveyTable {
    val table = TableSchema(
        "marketing_survey_table",
        listOf(
            ColumnDefinition("name", "TEXT PRIMARY KEY"),
            ColumnDefinition("displayed_text", "TEXT"),
            ColumnDefinition("subcategories_json_array", "TEXT")
        )
    )

    fun createTable(db: SQLiteDatabase) = db.execSQL(table.createSql())

    fun dropTable(db: SQLiteDatabase) = db.execSQL(table.dropSql())
}
