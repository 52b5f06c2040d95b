/*
 * Keeps match invites in match_invite_table, one row per invite keyed by a text _id and linked to
 * a ride through ride_id. The private TableSchema supplies the create, drop and insert SQL and the
 * column positions used when binding and reading. createTable and dropTable take a raw
 * SQLiteDatabase, while the read and write functions are DatabaseManager extensions that go
 * through its databaseHelper. Reads and writes convert between MatchInvite fields and columns: a
 * null name is stored as "" and read back as null, and matchesCreated is stored as 1 or 0.
 */
package app.database

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import app.date.Logger
import app.invite.MatchInvite
import app.ride.RideBean

 object MatchInviteDao {

    // table name
    private const val TABLE_NAME = "match_invite_table"

    // fields
    private const val FIELD_ID = "_id"
    private const val FIELD_RIDE_ID = "ride_id"
    private const val FIELD_NAME = "name"
    private const val FIELD_PHONE = "phone"
    private const val FIELD_MATCHES_CREATED = "matches_created"

    /**
     * Because _id is the primary key, inserting an id that already exists raises a constraint
     * error, which insertAll logs and then skips.
     */
    private val table = TableSchema(
        TABLE_NAME,
        listOf(
            ColumnDefinition(FIELD_ID, "TEXT PRIMARY KEY"),
            ColumnDefinition(FIELD_RIDE_ID, "TEXT"),
            ColumnDefinition(FIELD_NAME, "TEXT"),
            ColumnDefinition(FIELD_PHONE, "TEXT"),
            ColumnDefinition(FIELD_MATCHES_CREATED, "INTEGER")
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createTableSql())
    }

    fun DatabaseManager.deleteAll() {
        val database = databaseHelper.writableDatabase
        database.beginTransaction()
        try {
            database.delete(TABLE_NAME, null, null)
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("Belsavel", "Error while trying to deleteAllMatchesInvites()", e)
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The string template turns a null id into the text "null", so it matches only a row whose _id
     * is that text.
     */
    fun DatabaseManager.deleteById(matchInviteId: String?) {
        val database = databaseHelper.writableDatabase
        database.beginTransaction()
        try {
            database.delete(TABLE_NAME, "$FIELD_ID=?", arrayOf("$matchInviteId"))
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("Belsavel", "Error while trying to deleteMatchInvite()", e)
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Each id is deleted in its own transaction, so a failure on one id does not undo the deletes
     * before it.
     */
    fun DatabaseManager.deleteByIds(matchesInvitesId: List<String>) {
        matchesInvitesId.forEach { deleteById(it) }
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropTableSql())
    }

    /**
     * With a null ride every invite is returned; otherwise only invites whose ride_id equals the
     * ride's id as text are returned.
     */
    fun DatabaseManager.getMatchInvites(ride: RideBean?): ArrayList<MatchInvite> {
        val database = databaseHelper.readableDatabase

        val result: ArrayList<MatchInvite> = arrayListOf()

        val query = StringBuilder()
        query.append("SELECT * FROM $TABLE_NAME")
        var selectionArgs: Array<String>? = null
        ride?.run {
            query.append(" WHERE $FIELD_RIDE_ID =?")
            selectionArgs = arrayOf(this.id.toString())
        }

        val cursor = database.rawQuery(query.toString(), selectionArgs)

        with(table) {
            if (cursor.moveToFirst()) {
                do {
                    val id = cursor.getString(cursorColumnIndex(FIELD_ID))
                    val rideId = cursor.getString(cursorColumnIndex(FIELD_RIDE_ID))
                    //name can be ""
                    val name = cursor.getString(cursorColumnIndex(FIELD_NAME)).run {
                        // Turns the "" that insertAll stores for a null name back into null.
                        if (this.isEmpty()) null else this
                    }
                    val phone = cursor.getString(cursorColumnIndex(FIELD_PHONE))
                    // Any stored value other than 1, including 0, reads as false.
                    val hasMatches = cursor.getLong(cursorColumnIndex(FIELD_MATCHES_CREATED)) == 1L

                    result.add(MatchInvite(id, rideId, name, phone, hasMatches))
                } while (cursor.moveToNext())
            }
        }

        if (!cursor.isClosed) {
            cursor.close()
        }

        return result
    }

    fun DatabaseManager.insert(matchInvite: MatchInvite) = insertAll(listOf(matchInvite))

    /**
     * Writes all invites in one transaction using a single compiled statement, clearing the
     * bindings between rows. A row that breaks a constraint is logged and skipped while the other
     * rows are still committed. An empty list commits nothing.
     */
    fun DatabaseManager.insertAll(list: List<MatchInvite>) {
        val db = databaseHelper.writableDatabase

        val query = table.insertSql()

        db.beginTransaction()
        try {
            db.compileStatement(query).use { sqLiteStatement ->
                list.forEach { matchInvite ->
                    sqLiteStatement.clearBindings()

                    with(table) {
                        sqLiteStatement.bindString(bindIndex(FIELD_ID), matchInvite.id)
                        sqLiteStatement.bindString(bindIndex(FIELD_RIDE_ID), matchInvite.rideId)
                        sqLiteStatement.bindString(bindIndex(FIELD_NAME), matchInvite.name ?: "")
                        sqLiteStatement.bindString(bindIndex(FIELD_PHONE), matchInvite.phone)
                        sqLiteStatement.bindLong(
                            bindIndex(FIELD_MATCHES_CREATED),
                            if (matchInvite.matchesCreated) 1L else 0L
                        )

                        try {
                            sqLiteStatement.executeInsert()
                        } catch (e: SQLiteConstraintException) {
                            Logger.error("Belsavel", "DBManager.insertMatchesInvites", e)
                        }
                    }
                }

                // This is reached only after the loop, so any exception other than a constraint
                // error rolls back every row of the batch.
                db.setTransactionSuccessful()
            }
        } finally {
            db.endTransaction()
        }
    }

    /** Keeps only the invites with these ids, deleting the others. */
    fun sync(dbManager: DatabaseManager, keptIds: List<String>) {
        // Creates one placeholder per kept id, e.g. two ids give "?, ?". Unlike the other deletes,
        // this one runs without a transaction or a catch, so errors reach the caller.
        val placeholders = keptIds.joinToString(", ") { "?" }
        dbManager.databaseHelper.writableDatabase.delete(TABLE_NAME, "$FIELD_ID NOT IN ($placeholders)", keptIds.toTypedArray())
    }
}
