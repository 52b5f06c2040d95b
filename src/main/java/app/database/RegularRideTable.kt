/*
 * Stores regular weekly rides in one SQLite table, one row per ride. Each row holds seven blocks
 * of six day columns plus two favourite flags. The schema list in table builds the create, drop
 * and insert SQL and gives the column and bind positions used for reading and writing. getAll
 * joins each row to poi_table twice and rebuilds the per-day time beans by walking the day columns
 * by position. insertAll writes them back in the same positional order inside one transaction, and
 * each delete also runs in its own transaction on the writable database.
 */
package app.database

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.ride.RegularRideBean
import app.ride.RegularRideTimeBean
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema

/**
 * Helper for the "regular_ride_table" sqlite table.
 */
object RegularRideTable {
    /**
     * Column order matters. getAll and insertAll step through the 42 day columns by position,
     * starting right after destination_poi_id, and stop at hard-coded bounds. Adding, removing or
     * reordering any column before has_favorite_depart shifts every day block. Within a block the
     * order must stay: depart hour, depart minute, return hour, return minute, departure flag,
     * return flag.
     */
    private val table = TableSchema(
        "regular_ride_table",
        listOf(
            ColumnDefinition("_id", "TEXT PRIMARY KEY"),
            ColumnDefinition("origin_poi_id", "TEXT"),
            ColumnDefinition("destination_poi_id", "TEXT"),
            ColumnDefinition("monday_depart_hour", "REAL"),
            ColumnDefinition("monday_depart_minute", "REAL"),
            ColumnDefinition("monday_return_hour", "REAL"),
            ColumnDefinition("monday_return_minute", "REAL"),
            ColumnDefinition("monday_is_departure_enabled", "INTEGER"),
            ColumnDefinition("monday_is_return_enabled", "INTEGER"),
            ColumnDefinition("tuesday_depart_hour", "REAL"),
            ColumnDefinition("tuesday_depart_minute", "REAL"),
            ColumnDefinition("tuesday_return_hour", "REAL"),
            ColumnDefinition("tuesday_return_minute", "REAL"),
            ColumnDefinition("tuesday_is_departure_enabled", "INTEGER"),
            ColumnDefinition("tuesday_is_return_enabled", "INTEGER"),
            ColumnDefinition("wednesday_depart_hour", "REAL"),
            ColumnDefinition("wednesday_depart_minute", "REAL"),
            ColumnDefinition("wednesday_return_hour", "REAL"),
            ColumnDefinition("wednesday_return_minute", "REAL"),
            ColumnDefinition("wednesday_is_departure_enabled", "INTEGER"),
            ColumnDefinition("wednesday_is_return_enabled", "INTEGER"),
            ColumnDefinition("thursday_depart_hour", "REAL"),
            ColumnDefinition("thursday_depart_minute", "REAL"),
            ColumnDefinition("thursday_return_hour", "REAL"),
            ColumnDefinition("thursday_return_minute", "REAL"),
            ColumnDefinition("thursday_is_departure_enabled", "INTEGER"),
            ColumnDefinition("thursday_is_return_enabled", "INTEGER"),
            ColumnDefinition("friday_depart_hour", "REAL"),
            ColumnDefinition("friday_depart_minute", "REAL"),
            ColumnDefinition("friday_return_hour", "REAL"),
            ColumnDefinition("friday_return_minute", "REAL"),
            ColumnDefinition("friday_is_departure_enabled", "INTEGER"),
            ColumnDefinition("friday_is_return_enabled", "INTEGER"),
            ColumnDefinition("saturday_depart_hour", "REAL"),
            ColumnDefinition("saturday_depart_minute", "REAL"),
            ColumnDefinition("saturday_return_hour", "REAL"),
            ColumnDefinition("saturday_return_minute", "REAL"),
            ColumnDefinition("saturday_is_departure_enabled", "INTEGER"),
            ColumnDefinition("saturday_is_return_enabled", "INTEGER"),
            ColumnDefinition("sunday_depart_hour", "REAL"),
            ColumnDefinition("sunday_depart_minute", "REAL"),
            ColumnDefinition("sunday_return_hour", "REAL"),
            ColumnDefinition("sunday_return_minute", "REAL"),
            ColumnDefinition("sunday_is_departure_enabled", "INTEGER"),
            ColumnDefinition("sunday_is_return_enabled", "INTEGER"),
            ColumnDefinition("has_favorite_depart", "INTEGER"),
            ColumnDefinition("has_favorite_return", "INTEGER"),
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /**
     * delete with a null where clause removes every row. Any exception is logged and swallowed, so
     * setTransactionSuccessful is skipped and endTransaction rolls the delete back without the
     * caller seeing an error.
     */
    fun DatabaseManager.deleteAll() {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete("regular_ride_table", null, null)
            db.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error(
                "Belsavel",
                "Error while trying to deleteAllRegularRides()",
                exception
            )
        } finally {
            db.endTransaction()
        }
    }

    /**
     * regularRideId.toString() turns a null id into the text "null", so a null argument deletes
     * only a row whose _id is literally that text. Errors are logged and rolled back as in
     * deleteAll.
     */
    fun DatabaseManager.deleteById(regularRideId: String?) {
        val db = databaseHelper.writableDatabase

        db.beginTransaction()
        try {
            db.delete("regular_ride_table", "_id=?", arrayOf(regularRideId.toString()))
            db.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error(
                "Belsavel",
                "Error while trying to deleteRegularRide()",
                exception
            )
        } finally {
            db.endTransaction()
        }
    }

    fun DatabaseManager.getAll(): ArrayList<RegularRideBean> {
        val db = databaseHelper.readableDatabase
        val regularRideList = ArrayList<RegularRideBean>()
        // The inner joins drop any ride whose origin or destination POI has no row in poi_table,
        // so getAll can return fewer rides than getIds(null). regular_ride_table is listed first,
        // so SELECT * puts its columns first, then the origin POI columns, then the destination
        // POI columns; the offsets below depend on this.
        val query = "SELECT * FROM " + "regular_ride_table" +
                " INNER JOIN poi_table origin_table" +
                " ON origin_poi_id = origin_table._id" +
                " INNER JOIN poi_table destination_table" +
                " ON destination_poi_id = destination_table._id"


        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getString(table.columnIndex("_id"))
                val originPoiId = cursor.getString(table.columnIndex("origin_poi_id"))
                val destinationPoiId = cursor.getString(table.columnIndex("destination_poi_id"))
                val timesList = ArrayList<RegularRideTimeBean>()

                // Cursor column indexes are 0-based. The three id columns take 0-2 and the day
                // blocks take 3-44, so i runs 3, 9, ..., 39 and stops at 45, giving seven passes.
                var i = table.columnIndex("destination_poi_id") + 1
                var dayIndex = 0

                // Each day takes 6 consecutive columns
                while (i < 45) {
                    // The n-th column block is paired with the n-th Weekday constant. The blocks
                    // run Monday to Sunday, so the days come out right only if Weekday declares
                    // them in that order.
                    val day = RegularRideTimeBean.Weekday.values()[dayIndex]
                    // Hour and minute columns are declared REAL, but they are read here as ints
                    // and written by insertAll as longs.
                    val departureHour = cursor.getInt(i)
                    val departureMinute = cursor.getInt(i + 1)
                    val returnHour = cursor.getInt(i + 2)
                    val returnMinute = cursor.getInt(i + 3)
                    // A flag is true only when stored as exactly 1; 0, NULL (read as 0) or any
                    // other number gives false.
                    val isDepartureEnabled = cursor.getLong(i + 4) == 1L
                    val isReturnEnabled = cursor.getLong(i + 5) == 1L
                    timesList.add(
                        RegularRideTimeBean(
                            day,
                            departureHour,
                            departureMinute,
                            returnHour,
                            returnMinute,
                            isDepartureEnabled,
                            isReturnEnabled
                        )
                    )

                    i += 6
                    dayIndex++
                }
                val hasFavoriteDeparture = cursor.getLong(table.columnIndex("has_favorite_depart")) == 1L
                val hasFavoriteReturn = cursor.getLong(table.columnIndex("has_favorite_return")) == 1L
                // The origin POI columns start right after this table's columnCount() columns, and
                // the destination POI columns begin poiColumnCount() columns after that.
                val originPoi = CursorMapper.mapPoiUser(cursor, table.columnCount())
                val destinationPoi = CursorMapper.mapPoiUser(cursor, table.columnCount() + CursorMapper.poiColumnCount())

                regularRideList.add(
                    RegularRideBean(
                        id,
                        originPoiId,
                        destinationPoiId,
                        originPoi,
                        destinationPoi,
                        timesList,
                        hasFavoriteDeparture,
                        hasFavoriteReturn
                    )
                )
            } while (cursor.moveToNext())
        }
        if (!cursor.isClosed) {
            cursor.close()
        }
        return regularRideList
    }

    /**
     * With a null poiId every regular ride id is returned; otherwise only rides that start or end
     * at that POI. No join is made, so rides whose POI rows are missing are still listed, unlike
     * in getAll.
     */
    fun DatabaseManager.getIds(poiId: String?): ArrayList<String> {
        val db = databaseHelper.readableDatabase
        val rideIds = ArrayList<String>()

        val query = StringBuilder()
        query.append("SELECT _id FROM regular_ride_table")
        var selectionArgs: Array<String>? = null
        if (poiId != null) {
            query.append(" WHERE regular_ride_table.origin_poi_id = ?")
            query.append(" OR regular_ride_table.destination_poi_id = ?")
            selectionArgs = arrayOf(poiId, poiId)
        }

        val cursor = db.rawQuery(query.toString(), selectionArgs)
        if (cursor.moveToFirst()) {
            do {
                rideIds.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        if (!cursor.isClosed) {
            cursor.close()
        }

        return rideIds
    }

    /**
     * Wraps the single ride in a list so it goes through insertAll's transaction and duplicate
     * handling.
     */
    fun DatabaseManager.insert(regularRideBean: RegularRideBean) {
        val regularRideList = ArrayList<RegularRideBean>()
        regularRideList.add(regularRideBean)
        insertAll(regularRideList)
    }

    fun DatabaseManager.insertAll(regularRideList: ArrayList<RegularRideBean>) {
        val db = databaseHelper.writableDatabase
        val insertSql = table.insertSql()

        // One compiled statement is reused for every ride, and clearBindings resets all positions
        // so no value carries over from the previous ride.
        val statement = db.compileStatement(insertSql)
        db.beginTransaction()
        try {
            for (regularRidebean in regularRideList) {
                statement.clearBindings()
                // bindString rejects null, so id, originPoiId and destinationPoiId must be
                // non-null. An exception here leaves the loop without setTransactionSuccessful and
                // rolls back every ride inserted so far in this call.
                statement.bindString(table.bindIndex("_id"), regularRidebean.id)
                statement.bindString(table.bindIndex("origin_poi_id"), regularRidebean.originPoiId)
                statement.bindString(table.bindIndex("destination_poi_id"), regularRidebean.destinationPoiId)

                // Bind positions are 1-based. The id columns take 1-3 and the day blocks take
                // 4-45, so i runs 4, 10, ..., 40 and stops at 46.
                var i = table.bindIndex("destination_poi_id") + 1
                var dayIndex = 0

                // Each day takes 6 consecutive columns
                while (i < 46) {
                    // The day comes from the list position, not from timeBean's own day. timesList
                    // therefore needs at least seven entries in Monday-to-Sunday order; fewer
                    // throws IndexOutOfBoundsException and rolls back the whole batch.
                    val timeBean = regularRidebean.timesList[dayIndex]
                    statement.bindLong(i, timeBean.departureHour.toLong())
                    statement.bindLong(i + 1, timeBean.departureMinute.toLong())
                    statement.bindLong(i + 2, timeBean.returnHour.toLong())
                    statement.bindLong(i + 3, timeBean.returnMinute.toLong())
                    statement.bindLong(i + 4, if (timeBean.isDepartureEnabled) 1 else 0)
                    statement.bindLong(i + 5, if (timeBean.isReturnEnabled) 1 else 0)

                    i += 6
                    dayIndex++
                }
                statement.bindLong(table.bindIndex("has_favorite_depart"), if (regularRidebean.hasFavoriteDeparture) 1 else 0)
                statement.bindLong(table.bindIndex("has_favorite_return"), if (regularRidebean.hasFavoriteReturn) 1 else 0)

                // A constraint failure, such as a duplicate _id, skips just that ride and leaves
                // the existing row as it was. The remaining rides are still inserted and
                // committed.
                try {
                    statement.executeInsert()
                } catch (e: SQLiteConstraintException) {
                    // the record is already in table, no need to update it
                    Logger.error("Belsavel", "DBManager.insertRegularRides", e)
                }

            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            statement.close()
        }
    }
}
