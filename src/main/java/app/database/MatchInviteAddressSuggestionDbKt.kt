/*
 * Stores and reads ride address suggestions in match_invite_address_suggestion_table through
 * extension functions on DatabaseManager. insertSuggestion writes one row holding an origin and
 * destination POI id, optional pickup and drop-off address fields, optional pickup and drop-off
 * POI ids, and a timestamp. getSuggestions and the pickup and drop-off queries read rows back
 * newest first. They turn each side into either a POI id reference or a plain address built by
 * readSuggestion. The delete functions prune rows by _id or by POI ids, and column indexes and the
 * insert SQL come from MatchInviteAddressSuggestionTable.table, brought into scope with with(...).
 */
package app.database

import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteStatement
import app.date.Logger
import app.poi.PoiBean
import app.poi.PoiPlainBean as PoiPlain
import com.google.android.gms.maps.model.LatLng
import ride.model.AddressHistoryUnnamed
import ride.model.AddressHistoryPoiId as PoiIdAddressHistory
import ride.model.InstantRideAddressHistoryBean as RideAddressPair
import java.util.Date

    /**
     * Deletes every row whose non-empty origin or destination POI id is missing from poiIds. A
     * side holding an empty id never causes its row to be removed. Errors are logged and the
     * delete is rolled back instead of being thrown.
     */
    fun DatabaseManager.deleteSuggestionsNotInPoiIds(poiIds: List<String>) {
        val database = databaseHelper.writableDatabase
        database.beginTransaction()
        try {
            // Builds one placeholder per id, e.g. three ids give (?,?,?), so the same text serves
            // both NOT IN clauses.
            val query = poiIds.size.let {
                "(" + List<String>(it) { "?" }.joinToString(",") + ")"
            }
            // The ids are bound twice: once for the origin list, once for the destination list
            database.delete(
                "match_invite_address_suggestion_table",
                "(origin_poi_id <> '' AND origin_poi_id NOT IN $query) OR (destination_poi_id <> '' AND destination_poi_id NOT IN $query)",
                (poiIds + poiIds).toTypedArray()
            )
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error(
                "Belsavel",
                "Error while trying to deleteMatchInviteAddressSuggestionFromOldPoi()",
                e
            )
        } finally {
            // If setTransactionSuccessful was not reached because of an exception, ending the
            // transaction here rolls the delete back.
            database.endTransaction()
        }
    }

    /**
     * Removes the row with this _id inside its own transaction; a failure is logged, not thrown.
     */
    fun DatabaseManager.deleteSuggestion(id: Int) {
        val database = databaseHelper.writableDatabase
        database.beginTransaction()
        try {
            database.delete("match_invite_address_suggestion_table", "_id = '$id'", null)
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error(
                "Belsavel",
                "Error while trying to deleteOldMatchInviteAddressSuggestion()",
                e
            )
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Returns up to limit pickup and drop-off pairs, newest first. With a null userId the rows of
     * every user are read; otherwise sameUser selects that user's rows (=) or the rows of all
     * other users (!=).
     */
    fun DatabaseManager.getSuggestions(
        userId: String?,
        limit: Int,
        sameUser: Boolean = true,
    ): List<RideAddressPair> {
        val query = StringBuilder()
        query.append("SELECT * FROM match_invite_address_suggestion_table ")

        var selectionArgs: Array<String>? = null
        if (userId != null) {
            // For example, sameUser = false with userId "u1" yields WHERE user_id!=? bound to
            // "u1".
            query.append("WHERE user_id${if (sameUser) "=" else "!="}? ")
            selectionArgs = arrayOf(userId)
        }

        // date holds the insert time in milliseconds, so DESC returns the most recent inserts
        // first; limit is placed in the SQL text rather than bound.
        query.append("ORDER BY date DESC LIMIT $limit")

        val database = databaseHelper.readableDatabase
        val cursor = database.rawQuery(query.toString(), selectionArgs)

        val result: ArrayList<RideAddressPair> = arrayListOf()

        with(MatchInviteAddressSuggestionTable.table) {
            if (cursor.moveToFirst()) {
                do {
                    // A stored pickup POI id takes precedence; only when pickup_poi_id is NULL, as
                    // insertSuggestion leaves it when no id is given, is this side rebuilt from
                    // the pickup address columns.
                    val pickup = if (!cursor.isNull(cursorColumnIndex("pickup_poi_id"))) {
                        PoiIdAddressHistory(cursor.getString(cursorColumnIndex("pickup_poi_id")))
                    } else {
                        AddressHistoryUnnamed(cursor.readSuggestion(true))
                    }

                    // Same choice for the drop-off side, keyed on the drop_off_id column.
                    val dropOff = if (!cursor.isNull(cursorColumnIndex("drop_off_id"))) {
                        PoiIdAddressHistory(cursor.getString(cursorColumnIndex("drop_off_id")))
                    } else {
                        AddressHistoryUnnamed(cursor.readSuggestion(false))
                    }
                    result.add(RideAddressPair(pickup, dropOff))
                } while (cursor.moveToNext())
            }
        }

        // The cursor is closed only after every row has been copied into result.
        if (!cursor.isClosed) {
            cursor.close()
        }

        return result
    }

    /**
     * Reads at most five plain addresses, newest first, for one user and one exact origin and
     * destination POI pair, from the pickup or the drop-off columns. The IS NOT NULL filter drops
     * rows where that side was never bound at insert. For example, a row saved with only a
     * drop-off address appears in drop-off results but not in pickup results.
     */
    private fun DatabaseManager.querySuggestions(
        userId: String,
        originPoiId: String,
        destinationPoiId: String,
        isPickup: Boolean
    ): ArrayList<PoiPlain> {
        val result: ArrayList<PoiPlain> = arrayListOf()

        val query = StringBuilder()
        query.append("SELECT * FROM match_invite_address_suggestion_table ")

        query.append("WHERE user_id=? AND ")
        query.append("origin_poi_id = ? AND destination_poi_id = ? AND ")
        query.append("${if (isPickup) "pickup_description" else "drop_off_description"} IS NOT NULL ")

        query.append("ORDER BY date DESC LIMIT 5")

        val database = databaseHelper.readableDatabase
        val cursor = database.rawQuery(
            query.toString(),
            arrayOf(userId, originPoiId, destinationPoiId)
        )

        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.readSuggestion(isPickup))
            } while (cursor.moveToNext())
        }

        if (!cursor.isClosed) {
            cursor.close()
        }

        return result
    }

    /**
     * Drop-off side of querySuggestions.
     */
    fun DatabaseManager.getDropOffSuggestions(
        userId: String,
        poiOriginId: String,
        poiDestinationId: String
    ): ArrayList<PoiPlain> {
        return querySuggestions(userId, poiOriginId, poiDestinationId, false)
    }

    /**
     * Pickup side of querySuggestions.
     */
    fun DatabaseManager.getPickupSuggestions(
        userId: String,
        poiOriginId: String,
        poiDestinationId: String
    ): ArrayList<PoiPlain> {
        return querySuggestions(userId, poiOriginId, poiDestinationId, true)
    }

    /**
     * Inserts one suggestion row stamped with the current time. Null user, origin and destination
     * ids are stored as empty strings, which are the values the <> '' guards in
     * deleteSuggestionsNotInPoiIds skip. A null pickup or dropOff, a null position, or a null
     * pickupPoiId or dropOffPoiId leaves those parameters unbound, so their columns are stored as
     * NULL.
     */
    fun DatabaseManager.insertSuggestion(
        id: Int,
        userId: String?,
        originPoiId: String?,
        destinationPoiId: String?,
        pickup: PoiBean?,
        dropOff: PoiBean?,
        pickupPoiId: String?,
        dropOffPoiId: String?
    ) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            with(MatchInviteAddressSuggestionTable.table) {
                val statement: SQLiteStatement = db.compileStatement(insertSql())
                // Clearing the bindings leaves every parameter NULL until it is bound, which the
                // optional blocks below rely on.
                statement.clearBindings()

                statement.bindLong(bindIndex("_id"), id.toLong())
                statement.bindString(bindIndex("user_id"), userId ?: "")
                statement.bindString(bindIndex("origin_poi_id"), originPoiId ?: "")
                statement.bindString(bindIndex("destination_poi_id"), destinationPoiId ?: "")

                pickup?.let {
                    // A pickup with a null description is stored as "", which still passes the IS
                    // NOT NULL filter in querySuggestions.
                    statement.bindString(bindIndex("pickup_description"), it.description ?: "")

                    // Latitude and longitude are bound together; readSuggestion tests only the
                    // latitude column for NULL before reading both.
                    it.position?.run {
                        statement.bindDouble(bindIndex("pickup_lat"), latitude)
                        statement.bindDouble(bindIndex("pickup_lng"), longitude)
                    }

                    statement.bindString(bindIndex("pickup_street"), it.street ?: "")
                    statement.bindString(bindIndex("pickup_city"), it.city ?: "")
                    statement.bindString(bindIndex("pickup_postal_code"), it.postalCode ?: "")
                    statement.bindString(bindIndex("pickup_country"), it.country ?: "")
                }

                dropOff?.let {
                    statement.bindString(bindIndex("drop_off_description"), it.description ?: "")

                    it.position?.run {
                        statement.bindDouble(bindIndex("drop_off_lat"), latitude)
                        statement.bindDouble(bindIndex("drop_off_lng"), longitude)
                    }

                    statement.bindString(bindIndex("drop_off_street"), it.street ?: "")
                    statement.bindString(bindIndex("drop_off_city"), it.city ?: "")
                    statement.bindString(
                        bindIndex("drop_off_postal_code"),
                        it.postalCode ?: ""
                    )
                    statement.bindString(bindIndex("drop_off_country"), it.country ?: "")
                }

                // Milliseconds since the epoch; getSuggestions and querySuggestions both sort on
                // this column.
                statement.bindLong(bindIndex("date"), Date().time)

                pickupPoiId?.let {
                    statement.bindString(bindIndex("pickup_poi_id"), it)
                }

                dropOffPoiId?.let {
                    statement.bindString(bindIndex("drop_off_id"), it)
                }

                // A constraint violation, such as a duplicate _id, is logged and the transaction
                // still commits with no row added. Any other exception escapes after the statement
                // is closed and the transaction is rolled back.
                try {
                    statement.executeInsert()
                } catch (e: SQLiteConstraintException) {
                    Logger.error(
                        "Belsavel",
                        "DBManager.insertMatchInviteAddressSuggestion", e
                    )
                } finally {
                    statement.close()
                }
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Builds a PoiPlain from the current cursor row using either the pickup_* or the drop_off_*
     * columns. Position is null when the latitude column is NULL; otherwise both coordinates are
     * read, and the string fields are copied from the row as they are.
     */
    private fun Cursor.readSuggestion(isPickup: Boolean): PoiPlain {
        val suggestion = PoiPlain()

        with(MatchInviteAddressSuggestionTable.table) {
            if (isPickup) {
                suggestion.description = getString(cursorColumnIndex("pickup_description"))
                suggestion.position = if (isNull(cursorColumnIndex("pickup_lat"))) null else LatLng(
                    getDouble(cursorColumnIndex("pickup_lat")),
                    getDouble(cursorColumnIndex("pickup_lng"))
                )
                suggestion.street = getString(cursorColumnIndex("pickup_street"))
                suggestion.city = getString(cursorColumnIndex("pickup_city"))
                suggestion.postalCode = getString(cursorColumnIndex("pickup_postal_code"))
                suggestion.country = getString(cursorColumnIndex("pickup_country"))
            } else {
                suggestion.description = getString(cursorColumnIndex("drop_off_description"))
                suggestion.position = if (isNull(cursorColumnIndex("drop_off_lat"))) null else LatLng(
                    getDouble(cursorColumnIndex("drop_off_lat")),
                    getDouble(cursorColumnIndex("drop_off_lng"))
                )
                suggestion.street = getString(cursorColumnIndex("drop_off_street"))
                suggestion.city = getString(cursorColumnIndex("drop_off_city"))
                suggestion.postalCode = getString(cursorColumnIndex("drop_off_postal_code"))
                suggestion.country = getString(cursorColumnIndex("drop_off_country"))
            }
        }

        return suggestion
    }
