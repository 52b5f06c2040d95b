package app.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import app.ride.RideBean
import match.MatchBean
import java.util.Date

/**
 * Helper for the "match_table" sqlite table, the user's matches. A match's itinerary is kept in
 * match_step_table through [MatchStepDao], and goes with the match when it is written or deleted.
 */
object AddressHistoryRepository {
    private val table = TableSchema(
        "match_table",
        listOf(
            ColumnDefinition("_id", "TEXT PRIMARY KEY"),
            ColumnDefinition("state", "TEXT"),
            ColumnDefinition("ride_id", "TEXT"),
            ColumnDefinition("match_with", "TEXT"),
            ColumnDefinition("match_with_uuid", "TEXT"),
            ColumnDefinition("match_with_last_update_time", "INTEGER"),
            ColumnDefinition("expected_pickup_time", "INTEGER"),
            ColumnDefinition("passenger_price", "REAL"),
            ColumnDefinition("passenger_original_price", "REAL"),
            ColumnDefinition("driver_benefit", "REAL"),
            ColumnDefinition("currency", "TEXT"),
            ColumnDefinition("score", "REAL"),
            ColumnDefinition("seen", "INTEGER"),
            ColumnDefinition("reminder_sent", "INTEGER"),
            ColumnDefinition("start_pairing_mode_sent", "INTEGER"),
            ColumnDefinition("last_action_author_uuid", "TEXT"),
            ColumnDefinition("seat_count", "INTEGER"),
            ColumnDefinition("is_ticket_checked", "INTEGER"),
            ColumnDefinition("user_stopped_reason", "TEXT"),
            ColumnDefinition("should_display_barcode", "INTEGER"),
            ColumnDefinition("alternative_match", "TEXT"),
            ColumnDefinition("seat_reserved_count", "INTEGER"),
            ColumnDefinition("seat_reserved_count_max", "INTEGER"),
            ColumnDefinition("match_invite_uuid", "TEXT"),
            ColumnDefinition("match_invite_user_uuid", "TEXT"),
            ColumnDefinition("created_at", "INTEGER"),
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /**
     * Stores the match and its steps in one transaction, replacing a stored match with the same
     * id. A failure is logged and nothing is written.
     */
    fun DatabaseManager.insert(match: MatchBean) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete("match_step_table", "match_id = ?", arrayOf(match.matchUuid))
            db.insertWithOnConflict("match_table", null, match.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
            MatchStepDao.insertMatchSteps(db, match.steps)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("Belsavel", "DBMatchTable.insert", e)
        } finally {
            db.endTransaction()
        }
    }

    /** Deletes the match and its steps. */
    fun DatabaseManager.deleteById(matchUuid: String) {
        val db = databaseHelper.writableDatabase
        db.delete("match_step_table", "match_id = ?", arrayOf(matchUuid))
        db.delete("match_table", "_id = ?", arrayOf(matchUuid))
    }

    /** Deletes every match of the ride, with their steps. */
    fun DatabaseManager.removeRide(rideId: String?) {
        val db = databaseHelper.writableDatabase
        db.delete(
            "match_step_table",
            "match_id IN (SELECT _id FROM match_table WHERE ride_id = ?)",
            arrayOf(rideId.orEmpty())
        )
        db.delete("match_table", "ride_id = ?", arrayOf(rideId.orEmpty()))
    }

    fun DatabaseManager.deleteAll() {
        val db = databaseHelper.writableDatabase
        db.delete("match_step_table", null, null)
        db.delete("match_table", null, null)
    }

    /** The matches with this other user, steps included. */
    fun DatabaseManager.findByUserId(userId: String?): ArrayList<MatchBean> =
        queryMatches("match_with_uuid = ?", arrayOf(userId.orEmpty()))

    /** The matches of the ride with this other user, steps included. */
    fun DatabaseManager.getMatches(ride: RideBean, userId: String): ArrayList<MatchBean> =
        queryMatches("ride_id = ? AND match_with_uuid = ?", arrayOf(ride.id.orEmpty(), userId))

    /** By pickup time, the order of a ride's matches on the hub (its load-more row adds the rest in it). */
    private fun DatabaseManager.queryMatches(selection: String, selectionArgs: Array<String>): ArrayList<MatchBean> {
        val db = databaseHelper.readableDatabase
        val matches = ArrayList<MatchBean>()
        val cursor = db.rawQuery("SELECT * FROM match_table WHERE $selection ORDER BY expected_pickup_time, _id", selectionArgs)
        if (cursor.moveToFirst()) {
            do {
                val match = cursor.toMatch()
                match.steps = MatchStepDao.getMatchSteps(db, match.matchUuid)
                matches.add(match)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return matches
    }

    private fun MatchBean.toContentValues() = ContentValues().apply {
        put("_id", matchUuid)
        put("state", state?.name)
        put("ride_id", rideUuid)
        put("match_with", matchWith?.name)
        put("match_with_uuid", matchWithUuid)
        put("match_with_last_update_time", matchWithLastUpdateTime?.time)
        put("expected_pickup_time", expectedPickupTime?.time)
        put("passenger_price", passengerPrice)
        put("passenger_original_price", passengerOriginalPrice)
        put("driver_benefit", driverBenefit)
        put("currency", currency)
        put("score", score)
        put("seen", seen)
        put("reminder_sent", reminderSent)
        put("start_pairing_mode_sent", startPairingModeSent)
        put("last_action_author_uuid", lastActionAuthorUuid)
        put("seat_count", seatCount)
        put("is_ticket_checked", isTicketChecked)
        put("user_stopped_reason", userStoppedReason?.name)
        put("should_display_barcode", shouldDisplayBarcode)
        put("alternative_match", alternativeMatch)
        put("seat_reserved_count", seatReservedCount)
        put("seat_reserved_count_max", seatReservedCountMax)
        put("match_invite_uuid", matchInviteUuid)
        put("match_invite_user_uuid", matchInviteUserUuid)
        put("created_at", createdAt?.time)
    }

    private fun Cursor.toMatch() = MatchBean().apply {
        matchUuid = getString(table.cursorIndex("_id"))
        state = text("state")?.let { MatchBean.MatchState.valueOf(it) }
        rideUuid = text("ride_id")
        matchWith = text("match_with")?.let { MatchBean.MatchRole.valueOf(it) }
        matchWithUuid = text("match_with_uuid")
        matchWithLastUpdateTime = time("match_with_last_update_time")
        expectedPickupTime = time("expected_pickup_time")
        // SQLite keeps NaN as NULL, which reads back as NaN here.
        passengerPrice = price("passenger_price")
        passengerOriginalPrice = price("passenger_original_price")
        driverBenefit = price("driver_benefit")
        currency = getString(table.cursorIndex("currency"))
        score = getDouble(table.cursorIndex("score"))
        seen = flag("seen")
        reminderSent = flag("reminder_sent")
        startPairingModeSent = flag("start_pairing_mode_sent")
        lastActionAuthorUuid = text("last_action_author_uuid")
        seatCount = getInt(table.cursorIndex("seat_count"))
        isTicketChecked = flag("is_ticket_checked")
        userStoppedReason = text("user_stopped_reason")?.let { MatchBean.StopReason.valueOf(it) }
        shouldDisplayBarcode = flag("should_display_barcode")
        alternativeMatch = text("alternative_match")
        seatReservedCount = getInt(table.cursorIndex("seat_reserved_count"))
        seatReservedCountMax = getInt(table.cursorIndex("seat_reserved_count_max"))
        matchInviteUuid = text("match_invite_uuid")
        matchInviteUserUuid = text("match_invite_user_uuid")
        createdAt = time("created_at")
    }

    private fun Cursor.price(column: String): Double =
        if (isNull(table.cursorIndex(column))) Double.NaN else getDouble(table.cursorIndex(column))

    /**
     * Marks the ticket of the match with id [location] as checked. Without [replaceIfExists] a
     * match already marked is left as it is.
     */
    fun saveTicketChecked(dbManager: DatabaseManager, location: String, replaceIfExists: Boolean) {
        val values = ContentValues().apply { put("is_ticket_checked", true) }
        val selection = if (replaceIfExists) "_id = ?" else "_id = ? AND is_ticket_checked = 0"
        dbManager.databaseHelper.writableDatabase.update("match_table", values, selection, arrayOf(location))
    }

    /** The number of matches stored with this user. */
    fun getPassCount(dbManager: DatabaseManager, userId: String?): Int {
        val cursor = dbManager.databaseHelper.readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM match_table WHERE match_with_uuid = ?",
            arrayOf(userId.orEmpty())
        )
        return cursor.use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    /**
     * The number of matches still waiting for the user's answer (never seen, not yet validated,
     * cancelled or closed), by day of pickup.
     */
    fun getHistory(dbManager: DatabaseManager): HashMap<Date, Int> {
        val countByDay = HashMap<Date, Int>()
        val cursor = dbManager.databaseHelper.readableDatabase.rawQuery(
            "SELECT expected_pickup_time FROM match_table WHERE seen = 0 AND state IN (?, ?, ?)",
            arrayOf(
                MatchBean.MatchState.opportunity.name,
                MatchBean.MatchState.waiting_driver_approval.name,
                MatchBean.MatchState.waiting_passenger_approval.name
            )
        )
        cursor.use {
            while (it.moveToNext()) {
                if (it.isNull(0)) continue
                val day = dbManager.getDateUtils().startOfDay(Date(it.getLong(0)))
                countByDay[day] = (countByDay[day] ?: 0) + 1
            }
        }
        return countByDay
    }

    /** Every stored match, steps included. */
    fun fetchAddresses(db: DatabaseManager): ArrayList<MatchBean> = db.queryMatches("_id IS NOT NULL", emptyArray())

    /** Stores the match as [insert] does. */
    fun save(db: DatabaseManager, match: MatchBean) = db.insert(match)

    /** The stored matches of [ride], steps included; none when the ride or its id is missing. */
    fun findMatchesForRide(db: DatabaseManager, ride: RideBean?): ArrayList<MatchBean> {
        val rideId = ride?.id ?: return ArrayList()
        return db.queryMatches("ride_id = ?", arrayOf(rideId))
    }

    /** Gives each match without its ride the stored ride, and returns them in the same order. */
    fun loadMatches(db: DatabaseManager, matches: List<MatchBean>): ArrayList<MatchBean> {
        for (match in matches) {
            val rideId = match.rideUuid
            if (match.ride == null && rideId != null) {
                match.ride = with(RideTable) { db.queryRides(rideId) }.firstOrNull()
            }
        }
        return ArrayList(matches)
    }

    /** The stored match with this id, steps included; empty when it is not stored. */
    fun getMatches(db: DatabaseManager, matchUuid: String?): ArrayList<MatchBean> =
        db.queryMatches("_id = ?", arrayOf(matchUuid.orEmpty()))

    /** Stores each match as [insert] does. */
    fun insertMatches(db: DatabaseManager, matches: List<MatchBean>) = matches.forEach { db.insert(it) }

    /** Deletes, with their steps, the matches whose ride is no longer stored. */
    fun removeOrphans(db: DatabaseManager) {
        val database = db.databaseHelper.writableDatabase
        val orphan = "ride_id NOT IN (SELECT _id FROM ride_table)"
        database.delete("match_step_table", "match_id IN (SELECT _id FROM match_table WHERE $orphan)", null)
        database.delete("match_table", orphan, null)
    }
}
