/*
 * Keeps a local log as rows of time and description text in log_table, with the schema object
 * building its create and drop SQL. getLogs returns every row as one string, and deleteLogs
 * empties the table in a transaction that rolls back if the delete throws.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema

internal object LogTable {
    private val table = TableSchema(
        "log_table",
        listOf(
            ColumnDefinition("_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"),
            ColumnDefinition("time", "TEXT"),
            ColumnDefinition("description", "TEXT")
        )
    )

    fun createTable(db: SQLiteDatabase) = db.execSQL(table.createSql())

    fun dropTable(db: SQLiteDatabase) = db.execSQL(table.dropSql())

    /**
     * Joins each row as time, " ; ", description, so a row with time "t1" and description "d1"
     * becomes "t1 ; d1". Rows keep the order the query returns them in, and an empty table gives
     * an empty list.
     */
    fun DatabaseManager.getLogs(): ArrayList<String> {
        Logger.debug("CarpoolApp", "DBManager.getPoiList()")

        val db = databaseHelper.readableDatabase
        val poiList = ArrayList<String>()
        val sqlQuery = StringBuilder()
            .append("SELECT * FROM log_table")
            .toString()
        val cursor = db.rawQuery(sqlQuery, null)

        if (cursor.moveToFirst()) {
            do {
                poiList.add(
                    cursor.getString(table.cursorIndex("time")) + " ; " + cursor.getString(table.cursorIndex("description"))
                )
            } while (cursor.moveToNext())
        }

        if (!cursor.isClosed) {
            cursor.close()
        }

        return poiList
    }

    fun DatabaseManager.deleteLogs() {
        val db = databaseHelper.writableDatabase

        db.beginTransaction()

        try {
            db.delete("log_table", null, null)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("CarpoolApp", "Error while trying to deleteLogs()", e)
        } finally {
            db.endTransaction()
        }
    }
}
