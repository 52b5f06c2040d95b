/*
 * Caches transit pass resources in one SQLite table, one row per resource, keyed by its uuid. The
 * schema object supplies the create and drop SQL and the column positions used both to read a
 * cursor and to bind the insert statement, so reads and writes follow the same column list. Enums
 * are stored by name, flags as 1 or 0, and the required fields through TransitPassResource's own
 * converter pair. The DatabaseManager extensions read, bulk-insert and clear the table once
 * createTable has run.
 */
package app.database

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import transitpass.TransitPassResource

/**
 * Helper for the "transit_pass_resource_table" sqlite table, the cached list of transit networks
 * whose pass can be linked. Required fields are kept as their JSON text.
 */
object TransitPassTable {
    /**
     * _id is the primary key, so a second row with the same uuid fails its constraint on insert;
     * the two flag columns are INTEGER and hold 1 or 0.
     */
    private val table = TableSchema(
        "transit_pass_resource_table",
        listOf(
            ColumnDefinition("_id", "TEXT PRIMARY KEY"),
            ColumnDefinition("name", "TEXT"),
            ColumnDefinition("picture_large_url", "TEXT"),
            ColumnDefinition("tile_color", "TEXT"),
            ColumnDefinition("auth_method", "TEXT"),
            ColumnDefinition("required_fields", "TEXT"),
            ColumnDefinition("webview_url", "TEXT"),
            ColumnDefinition("webview_redirect_uri", "TEXT"),
            ColumnDefinition("has_free_pricing_offer", "INTEGER"),
            ColumnDefinition("is_connexion_auto", "INTEGER"),
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /** Every stored resource, in insertion order. */
    fun DatabaseManager.getAll(): ArrayList<TransitPassResource> {
        val resources = ArrayList<TransitPassResource>()
        // Reads every column of every row; on an empty table moveToFirst returns false and the
        // empty list comes back.
        val cursor = databaseHelper.readableDatabase.rawQuery("SELECT * FROM transit_pass_resource_table", null)
        if (cursor.moveToFirst()) {
            do {
                resources.add(TransitPassResource().apply {
                    uuid = cursor.getString(table.cursorIndex("_id"))
                    name = cursor.getString(table.cursorIndex("name"))
                    pictureLargeUrl = cursor.getString(table.cursorIndex("picture_large_url"))
                    tileColor = cursor.getString(table.cursorIndex("tile_color"))
                    // The stored enum name is turned back with valueOf, which throws if the name
                    // is not one of AuthMethod's constants.
                    authMethod = TransitPassResource.AuthMethod.valueOf(cursor.getString(table.cursorIndex("auth_method")))
                    requiredFields = TransitPassResource.parseRequiredFields(cursor.getString(table.cursorIndex("required_fields")))
                    webviewUrl = cursor.getString(table.cursorIndex("webview_url"))
                    webviewRedirectUri = cursor.getString(table.cursorIndex("webview_redirect_uri"))
                    // A flag counts as true only when it is exactly 1; 0 or any other number reads
                    // as false.
                    hasFreePricingOffer = cursor.getLong(table.cursorIndex("has_free_pricing_offer")) == 1L
                    isConnexionAuto = cursor.getLong(table.cursorIndex("is_connexion_auto")) == 1L
                })
            } while (cursor.moveToNext())
        }
        cursor.close()
        return resources
    }

    /**
     * All resources go in one transaction. A resource whose uuid is already stored fails its
     * constraint, is logged and skipped, and the rest are still committed.
     */
    fun DatabaseManager.insertAll(resources: List<TransitPassResource>) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            db.compileStatement(table.insertSql()).use { statement ->
                resources.forEach { resource ->
                    statement.clearBindings()
                    resource.uuid?.let { statement.bindString(table.bindIndex("_id"), it) }
                    resource.name?.let { statement.bindString(table.bindIndex("name"), it) }
                    resource.pictureLargeUrl?.let { statement.bindString(table.bindIndex("picture_large_url"), it) }
                    resource.tileColor?.let { statement.bindString(table.bindIndex("tile_color"), it) }
                    statement.bindString(table.bindIndex("auth_method"), resource.authMethod.name)
                    statement.bindString(table.bindIndex("required_fields"), resource.requiredFieldsJson())
                    resource.webviewUrl?.let { statement.bindString(table.bindIndex("webview_url"), it) }
                    resource.webviewRedirectUri?.let { statement.bindString(table.bindIndex("webview_redirect_uri"), it) }
                    statement.bindLong(table.bindIndex("has_free_pricing_offer"), if (resource.hasFreePricingOffer) 1L else 0L)
                    statement.bindLong(table.bindIndex("is_connexion_auto"), if (resource.isConnexionAuto) 1L else 0L)
                    // Only constraint failures are caught, so a duplicate uuid skips its row while
                    // any other exception leaves the loop, never reaches setTransactionSuccessful
                    // and rolls back every row.
                    try {
                        statement.executeInsert()
                    } catch (e: SQLiteConstraintException) {
                        Logger.error("Belsavel", "DBTransitPassTable.insertAll", e)
                    }
                }
            }
            db.setTransactionSuccessful()
        } finally {
            // Runs on every path and commits only if setTransactionSuccessful was reached.
            db.endTransaction()
        }
    }

    fun DatabaseManager.deleteAll() {
        // A null where clause deletes every row.
        databaseHelper.writableDatabase.delete("transit_pass_resource_table", null, null)
    }
}
