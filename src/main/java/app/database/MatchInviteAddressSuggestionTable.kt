/*
 * Defines the table of match invite address suggestions and runs the SQL that creates it, or that
 * adds the two final POI id columns to a table lacking them. Each row holds a user, origin and
 * destination POI ids, pickup and drop-off addresses with coordinates, a date, and pickup and
 * drop-off POI ids.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import app.date.Logger
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema

internal object MatchInviteAddressSuggestionTable {
    val table = TableSchema(
        "match_invite_address_suggestion_table",
        listOf(
            ColumnDefinition("_id", "INTEGER PRIMARY KEY"),
            ColumnDefinition("user_id", "TEXT"),
            ColumnDefinition("origin_poi_id", "TEXT"),
            ColumnDefinition("destination_poi_id", "TEXT"),
            ColumnDefinition("pickup_description", "TEXT"),
            ColumnDefinition("pickup_lat", "REAL"),
            ColumnDefinition("pickup_lng", "REAL"),
            ColumnDefinition("pickup_street", "TEXT"),
            ColumnDefinition("pickup_city", "TEXT"),
            ColumnDefinition("pickup_postal_code", "TEXT"),
            ColumnDefinition("pickup_country", "TEXT"),
            ColumnDefinition("drop_off_description", "TEXT"),
            ColumnDefinition("drop_off_lat", "REAL"),
            ColumnDefinition("drop_off_lng", "REAL"),
            ColumnDefinition("drop_off_street", "TEXT"),
            ColumnDefinition("drop_off_city", "TEXT"),
            ColumnDefinition("drop_off_postal_code", "TEXT"),
            ColumnDefinition("drop_off_country", "TEXT"),
            ColumnDefinition("date", "INTEGER"),
            ColumnDefinition("pickup_poi_id", "TEXT"),
            ColumnDefinition("drop_off_id", "TEXT")
        )
    )

    fun createTable(db: SQLiteDatabase) = db.execSQL(table.createSql())

    /**
     * Adds pickup_poi_id and then drop_off_id, with no transaction around them. SQLite rejects
     * adding a column that already exists, so on a table built from the schema above the first
     * statement throws. That exception is only logged at debug level, and the second statement is
     * skipped. If only the second fails, the first column stays added.
     */
    fun addNewColumns(db: SQLiteDatabase) {
        try {
            db.execSQL(
                "ALTER TABLE match_invite_address_suggestion_table ADD COLUMN pickup_poi_id TEXT default null"
            )
            db.execSQL(
                "ALTER TABLE match_invite_address_suggestion_table ADD COLUMN drop_off_id TEXT default null"
            )
        } catch (e: SQLiteException) {
            Logger.debug("CarpoolApp", "DBMatchInviteAddressSuggestionTable.alter() " + e.message)
        }
    }
}
