package app.database

import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import app.poi.PoiUserBean
import com.google.android.gms.maps.model.LatLng

/**
 * Helper for the "poi_table" sqlite table, the user's places. Ride tables join it twice (origin
 * and destination) and read the POI columns through [mapPoiUser].
 */
object CursorMapper {
    private val table = TableSchema(
        "poi_table",
        listOf(
            ColumnDefinition("_id", "TEXT PRIMARY KEY"),
            ColumnDefinition("name", "TEXT"),
            ColumnDefinition("lat", "REAL"),
            ColumnDefinition("lng", "REAL"),
            ColumnDefinition("accuracy", "REAL"),
            ColumnDefinition("street", "TEXT"),
            ColumnDefinition("postal_code", "TEXT"),
            ColumnDefinition("city", "TEXT"),
            ColumnDefinition("country", "TEXT"),
            ColumnDefinition("description", "TEXT"),
            ColumnDefinition("kind", "TEXT"),
            ColumnDefinition("is_from_match_invite", "INTEGER"),
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    fun poiColumnCount(): Int = table.columnCount()

    /**
     * Reads one POI whose poi_table columns start at [offset] in the cursor (0 for a plain
     * `SELECT *` of this table; after the other table's columns in a join). A NULL lat or lng
     * gives no position.
     */
    fun mapPoiUser(cursor: Cursor, offset: Int): PoiUserBean {
        val poi = PoiUserBean()
        poi.id = cursor.getString(offset + table.columnIndex("_id"))
        poi.name = cursor.getString(offset + table.columnIndex("name"))
        val latIndex = offset + table.columnIndex("lat")
        val lngIndex = offset + table.columnIndex("lng")
        if (!cursor.isNull(latIndex) && !cursor.isNull(lngIndex)) {
            poi.position = LatLng(cursor.getDouble(latIndex), cursor.getDouble(lngIndex))
        }
        poi.accuracy = cursor.getFloat(offset + table.columnIndex("accuracy"))
        poi.street = cursor.getString(offset + table.columnIndex("street"))
        poi.postalCode = cursor.getString(offset + table.columnIndex("postal_code"))
        poi.city = cursor.getString(offset + table.columnIndex("city"))
        poi.country = cursor.getString(offset + table.columnIndex("country"))
        poi.description = cursor.getString(offset + table.columnIndex("description"))
        poi.kind = cursor.getString(offset + table.columnIndex("kind"))?.let { PoiUserBean.PlaceKind.valueOf(it) }
        poi.isFromMatchInvite = cursor.getLong(offset + table.columnIndex("is_from_match_invite")) == 1L
        return poi
    }

    /**
     * The POI with this id (a list of at most one), or every POI when [poiId] is null.
     */
    fun DatabaseManager.getPois(poiId: String? = null): ArrayList<PoiUserBean> {
        val pois = ArrayList<PoiUserBean>()
        val cursor = if (poiId != null) {
            databaseHelper.readableDatabase.rawQuery("SELECT * FROM poi_table WHERE _id = ?", arrayOf(poiId))
        } else {
            databaseHelper.readableDatabase.rawQuery("SELECT * FROM poi_table", null)
        }
        if (cursor.moveToFirst()) {
            do {
                pois.add(mapPoiUser(cursor, 0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return pois
    }

    fun DatabaseManager.insertPoi(poi: PoiUserBean) {
        insertPois(listOf(poi))
    }

    /**
     * All POIs go in one transaction. A POI whose id is already stored fails its constraint, is
     * logged and skipped, and the rest are still committed.
     */
    fun DatabaseManager.insertPois(pois: List<PoiUserBean>) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            val statement = db.compileStatement(table.insertSql())
            statement.use {
                pois.forEach { poi ->
                    statement.clearBindings()
                    poi.id?.let { statement.bindString(table.bindIndex("_id"), it) }
                    poi.name?.let { statement.bindString(table.bindIndex("name"), it) }
                    poi.position?.let {
                        statement.bindDouble(table.bindIndex("lat"), it.latitude)
                        statement.bindDouble(table.bindIndex("lng"), it.longitude)
                    }
                    statement.bindDouble(table.bindIndex("accuracy"), poi.accuracy.toDouble())
                    poi.street?.let { statement.bindString(table.bindIndex("street"), it) }
                    poi.postalCode?.let { statement.bindString(table.bindIndex("postal_code"), it) }
                    poi.city?.let { statement.bindString(table.bindIndex("city"), it) }
                    poi.country?.let { statement.bindString(table.bindIndex("country"), it) }
                    poi.description?.let { statement.bindString(table.bindIndex("description"), it) }
                    poi.kind?.let { statement.bindString(table.bindIndex("kind"), it.name) }
                    statement.bindLong(table.bindIndex("is_from_match_invite"), if (poi.isFromMatchInvite) 1L else 0L)
                    try {
                        statement.executeInsert()
                    } catch (e: SQLiteConstraintException) {
                        Logger.error("Belsavel", "DBPoiTable.insertPois", e)
                    }
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun DatabaseManager.deleteAll() {
        databaseHelper.writableDatabase.delete("poi_table", null, null)
    }

    fun DatabaseManager.deleteById(poiId: String?) {
        databaseHelper.writableDatabase.delete("poi_table", "_id = ?", arrayOf(poiId.orEmpty()))
    }

    /** Stores the POIs, replacing the stored copies of the same ids. */
    fun DatabaseManager.replacePois(pois: List<PoiUserBean>) {
        pois.forEach { deleteById(it.id) }
        insertPois(pois)
    }
}
