/*
 * Stores one-off rides in a SQLite table keyed by _id and converts rows to RideBean objects and
 * back. queryRides is the read path: it joins each ride to its origin and destination rows in
 * poi_table, can filter by id and by calendar day, and orders by departure time. insertAll encodes
 * missing dates and enums as sentinel values that queryRides decodes, and two updates change
 * single columns. Deletes and updates log failures and roll back instead of throwing, while
 * insertAll lets everything but constraint errors propagate.
 */
package app.database

import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.date.TimeConverter
import app.ride.RideBean
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import java.util.Date

/**
 * Helper for the "ride_table" sqlite table.
 */
object RideTable {
    /**
     * Column order fixes insertAll's bind positions and the offset columnCount() at which
     * queryRides finds the joined POI columns.
     */
    private val table = TableSchema(
        "ride_table",
        listOf(
            ColumnDefinition("_id", "TEXT PRIMARY KEY"),
            ColumnDefinition("origin_poi_id", "TEXT"),
            ColumnDefinition("destination_poi_id", "TEXT"),
            ColumnDefinition("expected_departure_time", "REAL"),
            ColumnDefinition("role", "TEXT"),
            ColumnDefinition("last_match_search", "REAL"),
            ColumnDefinition("last_match_search_terminated", "REAL"),
            ColumnDefinition("is_fully_feasible_in_public_transport", "INTEGER"),
            ColumnDefinition("source", "TEXT"),
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /**
     * Removes every ride; a failure is logged and the delete rolled back instead of reaching the
     * caller.
     */
    fun DatabaseManager.deleteAll() {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete("ride_table", null, null)
            db.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error("Belsavel", "Error while trying to deleteAllRides()", exception)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A null rideId becomes the text "null" through toString(). The logged count is 0 when no row
     * has that id.
     */
    fun DatabaseManager.deleteRide2(rideId: String?) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            val deletedRows = db.delete("ride_table", "_id=?", arrayOf(rideId.toString()))
            Logger.debug("Belsavel", "DBRideTable.deleteRide deletedRows = $deletedRows")
            db.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error("Belsavel", "Error while trying to deleteRide()", exception)
        } finally {
            db.endTransaction()
        }
    }


    /**
     * A null date applies no date filter, so every ride joined to both its POIs is returned.
     */
    fun DatabaseManager.getRidesByDate(date: Date? = null): ArrayList<RideBean> {
        return queryRides(null, date)
    }

    /**
     * Filters combine: rideId alone selects one ride, date alone selects one day, and both
     * together require that ride to fall on that day. Rides whose origin or destination is missing
     * from poi_table are dropped by the inner joins.
     */
    fun DatabaseManager.queryRides(rideId: String? = null, date: Date? = null): ArrayList<RideBean> {
        val db = this.databaseHelper.readableDatabase
        val rideList = ArrayList<RideBean>()

        val query = StringBuilder()
        query.append("SELECT * FROM ride_table")
        query.append(" INNER JOIN poi_table origin_table")
        query.append(" ON origin_poi_id = origin_table._id")
        query.append(" INNER JOIN poi_table destination_table")
        query.append(" ON destination_poi_id = destination_table._id")

        val selectionArgs = ArrayList<String>()
        if (rideId != null) {
            query.append(" WHERE ride_table._id = ?")
            selectionArgs.add(rideId)
        }
        if (date != null) {
            // Whichever filter comes first opens the WHERE clause, and the second is joined to it
            // with AND.
            query.append(if (rideId != null) " AND" else " WHERE")
            // The upper bound is strict, so a departure at exactly the instant returned by
            // endOfDay is left out. The millisecond values are written into the SQL text rather
            // than bound as arguments.
            query.append(" ride_table.expected_departure_time <'" + getDateUtils().endOfDay(date).time + "'")
            // The column is declared REAL, so SQLite applies numeric affinity to the quoted
            // literals and compares them as numbers. Together the two bounds select startOfDay <=
            // time < endOfDay.
            query.append(" AND ride_table.expected_departure_time >='" + getDateUtils().startOfDay(date).time + "'")
        }

        query.append(" ORDER BY expected_departure_time ASC")

        // With no rideId, selectionArgs is empty, which matches a query with no placeholders.
        val cursor = db.rawQuery(query.toString(), selectionArgs.toTypedArray())
        try {
            if (cursor.moveToFirst()) {
                do {
                    val ride = RideBean()
                    ride.id = cursor.getString(table.columnIndex("_id"))
                    ride.originPoiId = cursor.getString(table.columnIndex("origin_poi_id"))
                    ride.destinationPoiId = cursor.getString(table.columnIndex("destination_poi_id"))
                    // insertAll stores 0 for a missing departure time, so such a ride reads back
                    // as Date(0) rather than null.
                    ride.expectedDepartureTime = Date(
                        cursor.getLong(table.columnIndex("expected_departure_time"))
                    )
                    val role = cursor.getString(table.columnIndex("role"))
                    // valueOf needs the exact name of a Role constant and throws
                    // IllegalArgumentException for any other non-empty text; empty text maps to null.
                    // The same rule applies to source below.
                    ride.role = if (role.isNullOrEmpty()) null else RideBean.Role.valueOf(role)

                    // insertAll writes -1 when these dates are null, and fromMillis receives that
                    // value unchanged.
                    ride.lastMatchSearch = TimeConverter.fromMillis(
                        cursor.getLong(table.columnIndex("last_match_search"))
                    )
                    ride.lastMatchSearchTerminated = TimeConverter.fromMillis(
                        cursor.getLong(table.columnIndex("last_match_search_terminated"))
                    )

                    // Only a stored 1 counts as feasible. updateFullyFeasible writes a Boolean
                    // through ContentValues, which ends up stored as 1.
                    val isFullyFeasibleInPublicTransport = cursor.getLong(
                        table.columnIndex("is_fully_feasible_in_public_transport")
                    ) == 1L
                    ride.fullyFeasibleInPublicTransport = isFullyFeasibleInPublicTransport

                    val source = cursor.getString(table.columnIndex("source"))
                    ride.source = if (source.isNullOrEmpty()) null else RideBean.RideSource.valueOf(source)

                    // As in the regular-ride read, the origin POI columns follow this table's
                    // columnCount() columns, and the destination POI columns follow
                    // poiColumnCount() further on.
                    ride.originPoi = CursorMapper.mapPoiUser(cursor, table.columnCount())
                    ride.destinationPoi = CursorMapper.mapPoiUser(
                        cursor, table.columnCount() + CursorMapper.poiColumnCount()
                    )

                    rideList.add(ride)
                } while (cursor.moveToNext())
            }
        } finally {
            // The finally block closes the cursor even when valueOf or a POI mapping throws
            // partway through the rows.
            if (!cursor.isClosed)
                cursor.close()
        }

        return rideList
    }


    /**
     * A null poiId returns every ride id; otherwise only rides that start or end at that POI.
     * There is no POI join, so rides with missing POI rows are included.
     */
    fun DatabaseManager.getRideIds(poiId: String?): ArrayList<String> {
        val db = databaseHelper.readableDatabase
        val rideIds = ArrayList<String>()

        val query = StringBuilder()
        query.append("SELECT _id FROM ride_table")
        var selectionArgs: Array<String>? = null
        if (poiId != null) {
            query.append(" WHERE ride_table.origin_poi_id = ?")
            query.append(" OR ride_table.destination_poi_id = ?")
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
     * Wraps the single ride in a list so it shares insertAll's transaction and duplicate handling.
     */
    fun DatabaseManager.addRide(ride: RideBean) {
        val rideList = ArrayList<RideBean>()
        rideList.add(ride)
        insertAll(rideList)
    }

    fun DatabaseManager.insertAll(rideList: ArrayList<RideBean>) {
        val db = databaseHelper.writableDatabase
        val insertSql = table.insertSql()

        // Here the transaction opens before the statement is compiled, and the finally block
        // closes the statement before ending the transaction.
        db.beginTransaction()
        val statement = db.compileStatement(insertSql)
        try {
            for (ride in rideList) {
                statement.clearBindings()
                statement.bindString(table.bindIndex("_id"), ride.id)
                statement.bindString(table.bindIndex("origin_poi_id"), ride.originPoiId)
                statement.bindString(table.bindIndex("destination_poi_id"), ride.destinationPoiId)
                // Missing values become sentinels that queryRides decodes: 0 for the departure
                // time, -1 for the two match-search dates, and empty text for role and source,
                // which read back as null.
                statement.bindLong(table.bindIndex("expected_departure_time"), ride.expectedDepartureTime?.time ?: 0)
                statement.bindString(table.bindIndex("role"), ride.role?.name ?: "")
                statement.bindLong(table.bindIndex("last_match_search"), ride.lastMatchSearch?.time ?: -1)
                statement.bindLong(table.bindIndex("last_match_search_terminated"), ride.lastMatchSearchTerminated?.time ?: -1)
                statement.bindLong(table.bindIndex("is_fully_feasible_in_public_transport"), if (ride.fullyFeasibleInPublicTransport) 1 else 0)
                statement.bindString(table.bindIndex("source"), ride.source?.name ?: "")

                // A constraint failure such as a duplicate _id skips only that ride; the rest are
                // still inserted and the batch is committed.
                try {
                    statement.executeInsert()
                } catch (e: SQLiteConstraintException) {
                    // the record is already in table, no need to update it
                    Logger.error("Belsavel", "DBManager.insertRides", e)
                }

            }
            db.setTransactionSuccessful()
        } finally {
            statement.close()
            db.endTransaction()
        }
    }

    /**
     * This sets the flag to true only; nothing in this method clears it. Failures are logged and
     * rolled back.
     */
    fun DatabaseManager.updateFullyFeasible(rideId: String?) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            val contentValues = ContentValues()
            contentValues.put("is_fully_feasible_in_public_transport", true)
            // The id is matched exactly, so only the row with that _id is updated.
            db.update("ride_table", contentValues, "_id = ?", arrayOf(rideId))
            db.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error(
                "Belsavel",
                "Error while trying to updateRideIsFullyFeasibleInPublicTransport()",
                exception
            )
        } finally {
            db.endTransaction()
        }
    }

    fun DatabaseManager.updateLastMatchSearchTerminated(rideId: String?, date: Date?) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            val contentValues = ContentValues()
            // A null date stores NULL, which queryRides reads through getLong as 0, not the -1
            // insertAll uses for a missing date.
            contentValues.put("last_match_search_terminated", date?.time)
            // The id is matched with LIKE, so % and _ in rideId act as wildcards and ASCII letters
            // match regardless of case; such an id can update more than one row.
            db.update("ride_table", contentValues, "_id LIKE ?", arrayOf(rideId))
            db.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error(
                "Belsavel",
                "Error while trying to updateRideLastMatchSearchTerminated()",
                exception
            )
        } finally {
            db.endTransaction()
        }
    }
}
