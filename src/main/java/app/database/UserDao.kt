/*
 * Stores public user records in one SQLite table keyed by uuid, and holds the column list and the
 * read and write mappers for the fields every user bean shares. putUserBean and readUserBean must
 * agree with userBeanColumns by column name; insertAll writes through putUserBean plus the
 * public-user columns, and queryUsers reads back through readUserBean plus the same extras. Dates
 * are kept as epoch milliseconds, enums by name, flags as 1 or 0 and the connected token providers
 * as JSON array text. The Cursor extensions at the end find each column by name, so a missing
 * column throws instead of reading a wrong index.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import app.common.UserRating
import app.user.PublicUser
import app.vehicle.VehicleInfo
import org.json.JSONArray
import user.UserBean
import java.util.Date

/**
 * Helper for the "user_public_table" sqlite table, the other users the app has met, by uuid. The
 * [UserBean] columns and their mapping are shared with the signed-in user's table
 * ([ProfileDbHelper]).
 */
object UserDao {
    /** Columns of every [UserBean], the uuid being the primary key. */
    internal val userBeanColumns = listOf(
        ColumnDefinition("_id", "TEXT PRIMARY KEY"),
        ColumnDefinition("first_name", "TEXT"),
        ColumnDefinition("age", "INTEGER"),
        ColumnDefinition("gender", "TEXT"),
        ColumnDefinition("picture_url", "TEXT"),
        ColumnDefinition("biography", "TEXT"),
        ColumnDefinition("interest", "TEXT"),
        ColumnDefinition("last_api_connection_time", "INTEGER"),
        ColumnDefinition("registration_date", "INTEGER"),
        ColumnDefinition("response_rate", "REAL"),
        ColumnDefinition("carpool_count", "INTEGER"),
        ColumnDefinition("rank", "TEXT"),
        ColumnDefinition("is_ambassador", "INTEGER"),
        ColumnDefinition("pref_ambiance", "TEXT"),
        ColumnDefinition("pref_smoking", "TEXT"),
        ColumnDefinition("pref_discussion", "TEXT"),
        ColumnDefinition("email_verified", "INTEGER"),
        ColumnDefinition("phone_verified", "INTEGER"),
        ColumnDefinition("token_providers_connected", "TEXT"),
        ColumnDefinition("vehicle_brand_id", "INTEGER"),
        ColumnDefinition("vehicle_brand_name", "TEXT"),
        ColumnDefinition("vehicle_model_id", "INTEGER"),
        ColumnDefinition("vehicle_model_name", "TEXT"),
        ColumnDefinition("vehicle_category_id", "INTEGER"),
        ColumnDefinition("vehicle_category_name", "TEXT"),
        ColumnDefinition("vehicle_plate", "TEXT"),
        ColumnDefinition("vehicle_color", "TEXT"),
        ColumnDefinition("vehicle_seat_count", "INTEGER"),
        ColumnDefinition("vehicle_air_quality_class", "TEXT"),
        ColumnDefinition("pref_favorites_users_only", "INTEGER"),
        ColumnDefinition("rating", "REAL"),
        ColumnDefinition("subscription_price", "REAL"),
        ColumnDefinition("subscription_full_price", "REAL"),
        ColumnDefinition("subscription_end_date", "INTEGER"),
    )

    /**
     * The shared user columns followed by eight public-user columns, so a column added to
     * userBeanColumns also lands in this table and has to be written by putUserBean.
     */
    private val table = TableSchema(
        "user_public_table",
        userBeanColumns + listOf(
            ColumnDefinition("last_name_initial", "TEXT"),
            ColumnDefinition("last_update_time", "INTEGER"),
            ColumnDefinition("room_uuid", "TEXT"),
            ColumnDefinition("kyc_verified", "INTEGER"),
            ColumnDefinition("user_rating", "INTEGER"),
            ColumnDefinition("user_rating_comment", "TEXT"),
            ColumnDefinition("company_name", "TEXT"),
            ColumnDefinition("company_picture_url", "TEXT"),
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /**
     * _id is the primary key, so at most one row matches.
     */
    fun DatabaseManager.getByUserId(userId: String): PublicUser? = queryUsers("_id = ?", arrayOf(userId)).firstOrNull()

    /**
     * room_uuid is not unique in the schema, so if several users share a room the first row SQLite
     * returns is the one given back.
     */
    fun DatabaseManager.getByRoomId(roomId: String): PublicUser? = queryUsers("room_uuid = ?", arrayOf(roomId)).firstOrNull()

    /** The stored users among these ids, in stored order. */
    fun DatabaseManager.getByUserIds(userIds: List<String>): ArrayList<PublicUser> =
        queryUsers("_id IN (" + userIds.joinToString(", ") { "?" } + ")", userIds.toTypedArray())

    /** Stores the user, replacing a stored user with the same uuid. */
    fun DatabaseManager.insert(user: PublicUser) {
        insertAll(listOf(user))
    }

    fun DatabaseManager.insertAll(users: List<PublicUser>) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            users.forEach { user ->
                val values = ContentValues()
                putUserBean(values, user)
                values.put("last_name_initial", user.lastNameInitial)
                values.put("last_update_time", user.lastUpdateTime?.time)
                values.put("room_uuid", user.roomUuid)
                values.put("kyc_verified", user.kycVerified)
                values.put("user_rating", user.userRating?.rating)
                values.put("user_rating_comment", user.userRating?.comment)
                values.put("company_name", user.companyName)
                values.put("company_picture_url", user.companyPictureUrl)
                // CONFLICT_REPLACE deletes the stored row with the same uuid and inserts the new
                // one, so any column not put into values ends up NULL; a user without a vehicle
                // therefore clears a vehicle stored earlier.
                db.insertWithOnConflict("user_public_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // All users commit together; an exception from any of them skips this line and
            // endTransaction rolls back the whole batch.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun DatabaseManager.deleteByUserId(userId: String?) {
        // Selection arguments are strings, so a null id is bound as an empty string and the delete
        // matches a row only if its uuid is empty.
        databaseHelper.writableDatabase.delete("user_public_table", "_id = ?", arrayOf(userId.orEmpty()))
    }

    fun DatabaseManager.deleteByUserIds(userIds: List<String?>) {
        // Each id is deleted by its own statement with no shared transaction, so a failure partway
        // leaves the earlier deletions in place.
        userIds.forEach { deleteByUserId(it) }
    }

    private fun DatabaseManager.queryUsers(selection: String, selectionArgs: Array<String>): ArrayList<PublicUser> {
        val users = ArrayList<PublicUser>()
        // The selection is spliced into the SQL text, so callers put only column names and ?
        // placeholders in it and pass every value through selectionArgs.
        val cursor = databaseHelper.readableDatabase.rawQuery("SELECT * FROM user_public_table WHERE $selection", selectionArgs)
        if (cursor.moveToFirst()) {
            do {
                val user = PublicUser()
                readUserBean(cursor, user)
                user.lastNameInitial = cursor.text("last_name_initial")
                user.lastUpdateTime = cursor.time("last_update_time")
                user.roomUuid = cursor.text("room_uuid")
                user.kycVerified = cursor.flag("kyc_verified")
                // A rating is rebuilt only when user_rating holds a value; NULL there leaves
                // userRating null whatever the comment column holds.
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("user_rating"))) {
                    user.userRating = UserRating(cursor.integer("user_rating"), cursor.text("user_rating_comment"))
                }
                user.companyName = cursor.text("company_name")
                user.companyPictureUrl = cursor.text("company_picture_url")
                users.add(user)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return users
    }

    /**
     * Writes only the shared user columns, so callers add their own table's columns to the same
     * values before inserting. Nullable dates go in as epoch milliseconds or NULL, enums as their
     * names, and Boolean fields are bound by SQLite as 1 or 0, which flag reads back.
     */
    internal fun putUserBean(values: ContentValues, user: UserBean) {
        values.put("_id", user.uuid)
        values.put("first_name", user.firstName)
        values.put("age", user.age)
        values.put("gender", user.gender.name)
        values.put("picture_url", user.pictureUrl)
        values.put("biography", user.biography)
        values.put("interest", user.interest.name)
        values.put("last_api_connection_time", user.lastApiConnectionTime?.time)
        values.put("registration_date", user.registrationDate?.time)
        values.put("response_rate", user.responseRate)
        values.put("carpool_count", user.carpoolCount)
        values.put("rank", user.rank.name)
        values.put("is_ambassador", user.isAmbassador)
        values.put("pref_ambiance", user.prefAmbiance.name)
        values.put("pref_smoking", user.prefSmoking.name)
        values.put("pref_discussion", user.prefDiscussion.name)
        values.put("email_verified", user.emailVerified)
        values.put("phone_verified", user.phoneVerified)
        // The provider list is stored as JSON array text and parsed back into a list, in the same
        // order, by readUserBean.
        values.put("token_providers_connected", JSONArray(user.tokenProvidersConnected).toString())
        user.vehicle?.let {
            values.put("vehicle_brand_id", it.brandId)
            values.put("vehicle_brand_name", it.brandName)
            values.put("vehicle_model_id", it.modelId)
            values.put("vehicle_model_name", it.modelName)
            values.put("vehicle_category_id", it.categoryId)
            values.put("vehicle_category_name", it.categoryName)
            values.put("vehicle_plate", it.plate)
            values.put("vehicle_color", it.color)
            values.put("vehicle_seat_count", it.seatCount)
            values.put("vehicle_air_quality_class", it.airQualityClass)
        }
        values.put("pref_favorites_users_only", user.prefFavoritesUsersOnly)
        values.put("rating", user.rating)
        values.put("subscription_price", user.subscriptionPrice)
        values.put("subscription_full_price", user.subscriptionFullPrice)
        values.put("subscription_end_date", user.subscriptionEndDate?.time)
    }

    /** A user stored without a vehicle has NULL vehicle columns and reads back without one. */
    internal fun readUserBean(cursor: Cursor, user: UserBean) {
        user.uuid = cursor.text("_id")
        user.firstName = cursor.text("first_name")
        user.age = cursor.integer("age")
        // Enum columns are read with !! and valueOf, so a NULL throws NullPointerException and a
        // name that is not a constant of the enum throws IllegalArgumentException; putUserBean
        // always writes a name.
        user.gender = UserBean.Gender.valueOf(cursor.text("gender")!!)
        user.pictureUrl = cursor.text("picture_url")
        user.biography = cursor.text("biography")
        user.interest = UserBean.Interest.valueOf(cursor.text("interest")!!)
        user.lastApiConnectionTime = cursor.time("last_api_connection_time")
        user.registrationDate = cursor.time("registration_date")
        // Read with getDouble rather than decimal, so the field gets a plain number and never
        // null.
        user.responseRate = cursor.getDouble(cursor.getColumnIndexOrThrow("response_rate"))
        user.carpoolCount = cursor.integer("carpool_count")
        user.rank = UserBean.Rank.valueOf(cursor.text("rank")!!)
        user.isAmbassador = cursor.flag("is_ambassador")
        user.prefAmbiance = UserBean.Ambiance.valueOf(cursor.text("pref_ambiance")!!)
        user.prefSmoking = UserBean.Smoking.valueOf(cursor.text("pref_smoking")!!)
        user.prefDiscussion = UserBean.Discussion.valueOf(cursor.text("pref_discussion")!!)
        user.emailVerified = cursor.flag("email_verified")
        user.phoneVerified = cursor.flag("phone_verified")
        // Parses the JSON array text putUserBean wrote and copies each element as a string; an
        // empty array gives an empty list.
        val providers = JSONArray(cursor.text("token_providers_connected"))
        user.tokenProvidersConnected = MutableList(providers.length()) { providers.getString(it) }
        // Only vehicle_brand_id decides whether a vehicle exists; the other vehicle columns are
        // not checked.
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("vehicle_brand_id"))) {
            user.vehicle = VehicleInfo().apply {
                brandId = cursor.integer("vehicle_brand_id")
                brandName = cursor.text("vehicle_brand_name")
                modelId = cursor.integer("vehicle_model_id")
                modelName = cursor.text("vehicle_model_name")
                categoryId = cursor.integer("vehicle_category_id")
                categoryName = cursor.text("vehicle_category_name")
                plate = cursor.text("vehicle_plate")
                color = cursor.text("vehicle_color")
                seatCount = cursor.integer("vehicle_seat_count")
                airQualityClass = cursor.text("vehicle_air_quality_class")
            }
        }
        user.prefFavoritesUsersOnly = cursor.flag("pref_favorites_users_only")
        // SQLite keeps NaN as NULL, which reads back as NaN here.
        user.rating = cursor.decimal("rating") ?: Double.NaN
        // Unlike rating, the subscription amounts stay null when their column is NULL.
        user.subscriptionPrice = cursor.decimal("subscription_price")
        user.subscriptionFullPrice = cursor.decimal("subscription_full_price")
        user.subscriptionEndDate = cursor.time("subscription_end_date")
    }

    /** Links the stored user to the chat room that is with them. */
    fun setChatRoomUuid(dbManager: DatabaseManager, userId: String?, roomUuid: String?) {
        // Updates only an existing row: if no user with that uuid is stored nothing is written,
        // and a null roomUuid clears the link. A null userId is bound as an empty string, as in
        // deleteByUserId.
        val values = ContentValues()
        values.put("room_uuid", roomUuid)
        dbManager.databaseHelper.writableDatabase.update("user_public_table", values, "_id = ?", arrayOf(userId.orEmpty()))
    }
}

// Reading a column by its name, for the DAOs of this package.

internal fun Cursor.text(column: String): String? = getString(getColumnIndexOrThrow(column))

/**
 * Returns a plain Int, so a NULL column cannot be told apart from a stored number here; decimal
 * and time check isNull first for that reason.
 */
internal fun Cursor.integer(column: String): Int = getInt(getColumnIndexOrThrow(column))

/**
 * Only a stored 1 counts as true, matching how the Boolean fields are written.
 */
internal fun Cursor.flag(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) == 1

/**
 * Checks isNull before reading, so NULL becomes null rather than a number.
 */
internal fun Cursor.decimal(column: String): Double? =
    if (isNull(getColumnIndexOrThrow(column))) null else getDouble(getColumnIndexOrThrow(column))

/**
 * Inverse of the Date.time values the writers store: epoch milliseconds become a Date, and NULL
 * becomes null.
 */
internal fun Cursor.time(column: String): Date? =
    if (isNull(getColumnIndexOrThrow(column))) null else Date(getLong(getColumnIndexOrThrow(column)))
