/*
 * Reads and writes marketing survey options in marketing_survey_table, finding column positions
 * through the schema in MarketingSurveyTable. Each option's subcategories are kept as one JSON
 * array string: inserting stores option.subcategoriesJsonArray, and reading parses it back with
 * MarketingSurvey.fromJsonArray. Deleting and inserting each run inside one transaction begun and
 * ended through databaseHelper.writableDatabase.
 */
package app.database

import android.database.sqlite.SQLiteConstraintException
import app.date.Logger
import app.model.MarketingSurvey
import java.util.ArrayList

/**
 * Empties the whole table; if the delete throws, the error is logged and the delete rolls back.
 */
fun DatabaseManager.deleteAllMarketingSurveyOptions() {
    databaseHelper.writableDatabase.beginTransaction()

    try {
        databaseHelper.writableDatabase.delete("marketing_survey_table", null, null)
        databaseHelper.writableDatabase.setTransactionSuccessful()
    } catch (e: Exception) {
        Logger.error("CarpoolApp", "Error while trying to deleteAllMarketingSurveyOptions()", e)
    } finally {
        databaseHelper.writableDatabase.endTransaction()
    }
}

/**
 * Builds one MarketingSurvey per row from the name, the displayed text and the parsed
 * subcategories. An empty table yields an empty list.
 */
fun DatabaseManager.getMarketingSurveyOptions(): ArrayList<MarketingSurvey> {
    val marketingSurvey: ArrayList<MarketingSurvey> = ArrayList()
    val sqlQuery = StringBuilder()
        .append("SELECT * FROM marketing_survey_table")
        .toString()
    val cursor = databaseHelper.readableDatabase.rawQuery(sqlQuery, null)

    if (cursor.moveToFirst()) {
        do {
            val name = cursor.getString(MarketingSurveyTable.table.cursorIndex("name"))
            val displayedText =
                cursor.getString(MarketingSurveyTable.table.cursorIndex("displayed_text"))
            val subcategoriesJsonArray =
                cursor.getString(MarketingSurveyTable.table.cursorIndex("subcategories_json_array"))

            val subcategories =
                MarketingSurvey.fromJsonArray(subcategoriesJsonArray)

            marketingSurvey.add(MarketingSurvey(name, displayedText, subcategories))
        } while (cursor.moveToNext())
    }

    if (!cursor.isClosed) {
        cursor.close()
    }

    return marketingSurvey
}

/**
 * Inserts all options in one transaction, reusing a single compiled statement that use closes
 * afterwards. Because name is the primary key, an option whose name already exists raises a
 * constraint error. That error is logged and the option skipped, while the remaining options are
 * still inserted and committed.
 */
fun DatabaseManager.insertMarketingSurveyOptions(options: List<MarketingSurvey>) {
    val sqlInsert = MarketingSurveyTable.table.insertSql()

    databaseHelper.writableDatabase.beginTransaction()

    try {
        databaseHelper.writableDatabase.compileStatement(sqlInsert).use { statement ->
            for (option in options) {
                statement.clearBindings()

                statement.bindString(MarketingSurveyTable.table.bindIndex("name"), option.name)
                statement.bindString(MarketingSurveyTable.table.bindIndex("displayed_text"), option.displayedText)
                statement.bindString(
                    MarketingSurveyTable.table.bindIndex("subcategories_json_array"),
                    option.subcategoriesJsonArray
                )

                try {
                    statement.executeInsert()
                } catch (e: SQLiteConstraintException) {
                    Logger.error("CarpoolApp", "DBManager.insertMarketingSurveyOptions", e)
                }
            }
        }

        databaseHelper.writableDatabase.setTransactionSuccessful()
    } finally {
        databaseHelper.writableDatabase.endTransaction()
    }
}
