/*
 * Maps the signed-in user's profile to one row of user_me_table, keyed by _id, and back again. The
 * profile's partners are written to and read from user_partner_table through UserTable. The row
 * begins with the columns from UserDao.userBeanColumns, which UserDao.putUserBean and readUserBean
 * fill and read, followed by the profile-only columns. save replaces the row and the partner rows
 * in one transaction, and getProfile reads the row and then attaches the partners. Optional nested
 * objects (card, transit pass, driver bonus) are spread over prefixed columns, enums are stored by
 * name, and the identity refusal reasons are stored as JSON array text.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.data.FrenchDriverBonus
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import app.payment.CreditCard
import app.transit.TransitPass
import org.json.JSONArray
import profile.UserProfile

/**
 * Helper for the "user_me_table" sqlite table, the signed-in user's own profile; its companies
 * are kept by [UserTable]. Reading the profile back gives what the API last sent, so the app can
 * show it offline.
 */
object ProfileDbHelper {
    /**
     * Each column name here must match the keys put in toContentValues and read in toProfile. A
     * column missing from this list has no place in the row, so its value is never stored or read
     * back.
     */
    private val table = TableSchema(
        "user_me_table",
        UserDao.userBeanColumns + listOf(
            ColumnDefinition("token", "TEXT"),
            ColumnDefinition("email", "TEXT"),
            ColumnDefinition("phone", "TEXT"),
            ColumnDefinition("last_name", "TEXT"),
            ColumnDefinition("birth_date", "INTEGER"),
            ColumnDefinition("vehicle_seat_count_default", "INTEGER"),
            ColumnDefinition("credit_card_expiration_date", "TEXT"),
            ColumnDefinition("credit_card_provider", "TEXT"),
            ColumnDefinition("credit_card_alias", "TEXT"),
            ColumnDefinition("mango_bank_account_iban", "TEXT"),
            ColumnDefinition("nationality", "TEXT"),
            ColumnDefinition("validate_phone_code_sent_last_time", "INTEGER"),
            ColumnDefinition("validate_email_code_sent_last_time", "INTEGER"),
            ColumnDefinition("pref_pause_start", "INTEGER"),
            ColumnDefinition("pref_pause_end", "INTEGER"),
            ColumnDefinition("pref_same_gender", "INTEGER"),
            ColumnDefinition("pref_with_public_transport", "INTEGER"),
            ColumnDefinition("pref_notifications_recommendation", "INTEGER"),
            ColumnDefinition("pref_notifications_support", "INTEGER"),
            ColumnDefinition("pref_notifications_marketing", "INTEGER"),
            ColumnDefinition("nonprofit_driver", "INTEGER"),
            ColumnDefinition("profile_complete", "INTEGER"),
            ColumnDefinition("transit_pass_uuid", "TEXT"),
            ColumnDefinition("transit_pass_id", "TEXT"),
            ColumnDefinition("transit_pass_email", "TEXT"),
            ColumnDefinition("transit_pass_picture_url", "TEXT"),
            ColumnDefinition("transit_pass_state", "TEXT"),
            ColumnDefinition("transit_pass_refusal_reason", "TEXT"),
            ColumnDefinition("transit_pass_graced_validity", "INTEGER"),
            ColumnDefinition("google_advertising_id", "TEXT"),
            ColumnDefinition("co2_emissions_saved", "REAL"),
            ColumnDefinition("co2_equivalent", "REAL"),
            ColumnDefinition("money_saved", "REAL"),
            ColumnDefinition("currency", "TEXT"),
            ColumnDefinition("godchildren_count", "INTEGER"),
            ColumnDefinition("distance_sum", "INTEGER"),
            ColumnDefinition("carpoolers_count", "INTEGER"),
            ColumnDefinition("referral_uuid", "TEXT"),
            ColumnDefinition("referral_code", "TEXT"),
            ColumnDefinition("kyc_identity", "TEXT"),
            ColumnDefinition("kyc_identity_refusal_reasons", "TEXT"),
            ColumnDefinition("mobility_package_amount", "REAL"),
            ColumnDefinition("mobility_package_amount_limit", "REAL"),
            ColumnDefinition("mobility_package_expiration_date", "INTEGER"),
            ColumnDefinition("bonus_is_eligible", "INTEGER"),
            ColumnDefinition("bonus_not_eligible_reason", "TEXT"),
            ColumnDefinition("bonus_rides_count", "INTEGER"),
            ColumnDefinition("bonus_rides_count_deadline", "INTEGER"),
            ColumnDefinition("bonus_one_state", "TEXT"),
            ColumnDefinition("bonus_two_state", "TEXT"),
            ColumnDefinition("bonus_sworn_statement", "TEXT"),
            ColumnDefinition("driver_license", "TEXT"),
            ColumnDefinition("driver_license_refusal_reasons", "TEXT"),
            ColumnDefinition("walk_level", "TEXT"),
            ColumnDefinition("detour_level", "TEXT"),
        )
    )

    /**
     * Runs the CREATE statement that TableSchema builds from the column list above.
     */
    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /** Makes sure the user has a row, which [save] then fills. */
    fun DatabaseManager.saveUserId(userId: String?) {
        val values = ContentValues().apply { put("_id", userId) }
        // CONFLICT_IGNORE keeps an existing row untouched, so calling this after save does not
        // erase a stored profile. It only adds a row for an id not seen before, and every column
        // other than _id stays NULL until save runs.
        databaseHelper.writableDatabase.insertWithOnConflict("user_me_table", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    /** Stores the profile and its companies, replacing what was stored for the same user. */
    fun DatabaseManager.save(profile: UserProfile) {
        val db = databaseHelper.writableDatabase
        // The profile row and its partner rows commit together. If any partner insert throws, the
        // exception is not caught: endTransaction rolls everything back and the exception reaches
        // the caller.
        db.beginTransaction()
        try {
            // CONFLICT_REPLACE deletes the old row and inserts a new one, so any column not put by
            // toContentValues becomes NULL rather than keeping its old value. This is how a
            // removed card, pass or bonus disappears from storage.
            db.insertWithOnConflict("user_me_table", null, profile.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
            // Old partners are cleared first. Without this, a partner dropped from the profile
            // would stay stored, and one kept would be stored twice.
            db.delete("user_partner_table", "user_id = ?", arrayOf(profile.uuid.orEmpty()))
            profile.partners.forEach { UserTable.insertPartner(db, profile.uuid, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The stored profile of this user, or null when there is none. */
    fun DatabaseManager.getProfile(userId: String?): UserProfile? {
        val db = databaseHelper.readableDatabase
        val cursor = db.rawQuery("SELECT * FROM user_me_table WHERE _id = ?", arrayOf(userId.orEmpty()))
        // Only the first matching row is read. _id is the primary key, so there is at most one.
        val profile = if (cursor.moveToFirst()) cursor.toProfile() else null
        // The cursor is closed before UserTable opens its own query on the same database.
        cursor.close()
        profile ?: return null
        // Partners come from their own table and are appended to the partners list the read
        // profile already holds.
        profile.partners.addAll(UserTable.getPartners(db, userId))
        return profile
    }

    fun DatabaseManager.deleteByUserId(userId: String?) {
        val db = databaseHelper.writableDatabase
        // Partner rows go first, then the profile row. The two deletes are not wrapped in a
        // transaction.
        db.delete("user_partner_table", "user_id = ?", arrayOf(userId.orEmpty()))
        db.delete("user_me_table", "_id = ?", arrayOf(userId.orEmpty()))
    }

    private fun UserProfile.toContentValues() = ContentValues().also { values ->
        UserDao.putUserBean(values, this)
        values.put("token", token)
        values.put("email", email)
        values.put("phone", phone)
        values.put("last_name", lastName)
        // Dates are stored as epoch milliseconds, and a null date is stored as NULL. time() in
        // toProfile turns the number back into a Date.
        values.put("birth_date", birthDate?.time)
        // The profile field is vehicleSeatCount, but the column is vehicle_seat_count_default;
        // toProfile reads the same column back.
        values.put("vehicle_seat_count_default", vehicleSeatCount)
        // Expiration date, provider and alias always come from the same card, so a stored alias
        // means the other two were written with it. toProfile relies on that with its non-null
        // reads.
        values.put("credit_card_expiration_date", creditCard?.expirationDate)
        values.put("credit_card_provider", creditCard?.provider)
        values.put("credit_card_alias", creditCard?.alias)
        values.put("mango_bank_account_iban", mangoBankAccountIban)
        values.put("nationality", nationality)
        values.put("validate_phone_code_sent_last_time", validatePhoneCodeSentLastTime?.time)
        values.put("validate_email_code_sent_last_time", validateEmailCodeSentLastTime?.time)
        values.put("pref_pause_start", prefPauseStart?.time)
        values.put("pref_pause_end", prefPauseEnd?.time)
        values.put("pref_same_gender", prefSameGender)
        values.put("pref_with_public_transport", prefWithPublicTransport)
        values.put("pref_notifications_recommendation", prefNotificationsRecommendation)
        values.put("pref_notifications_support", prefNotificationsSupport)
        values.put("pref_notifications_marketing", prefNotificationsMarketing)
        values.put("nonprofit_driver", nonprofitDriver)
        values.put("profile_complete", profileComplete)
        // Without a transit pass, none of these columns is put, so they end up NULL and toProfile
        // leaves transitPass unset.
        transitPass?.let {
            values.put("transit_pass_uuid", it.uuid)
            values.put("transit_pass_id", it.id)
            values.put("transit_pass_email", it.email)
            values.put("transit_pass_picture_url", it.pictureUrl)
            values.put("transit_pass_state", it.state?.name)
            values.put("transit_pass_refusal_reason", it.refusalReason?.name)
            values.put("transit_pass_graced_validity", it.gracedValidity)
        }
        values.put("google_advertising_id", googleAdvertisingId)
        values.put("co2_emissions_saved", co2EmissionsSaved)
        values.put("co2_equivalent", co2Equivalent)
        values.put("money_saved", moneySaved)
        values.put("currency", currency)
        values.put("godchildren_count", godchildrenCount)
        values.put("distance_sum", distanceSum)
        values.put("carpoolers_count", carpoolersCount)
        values.put("referral_uuid", referralUuid)
        values.put("referral_code", referralCode)
        values.put("kyc_identity", kycIdentity.name)
        // The refusal reasons are stored as their enum names in a JSON array. For example, two
        // reasons A and B become ["A","B"], and an empty list becomes [].
        values.put("kyc_identity_refusal_reasons", JSONArray(kycIdentityRefusalReasons.map { it.name }).toString())
        values.put("mobility_package_amount", mobilityPackageAmount)
        values.put("mobility_package_amount_limit", mobilityPackageAmountLimit)
        values.put("mobility_package_expiration_date", mobilityPackageExpirationDate?.time)
        // The driver bonus columns are written only when a bonus is present. toProfile checks
        // bonus_one_state to decide whether a bonus exists.
        frenchDriverBonus?.let {
            values.put("bonus_is_eligible", it.isEligible)
            values.put("bonus_not_eligible_reason", it.notEligibleReason)
            values.put("bonus_rides_count", it.ridesCount)
            values.put("bonus_rides_count_deadline", it.ridesCountDeadline?.time)
            values.put("bonus_one_state", it.bonusOneState.name)
            values.put("bonus_two_state", it.bonusTwoState.name)
            values.put("bonus_sworn_statement", it.swornStatement.name)
        }
        // Enums are stored by name. Renaming an enum constant makes valueOf throw an
        // IllegalArgumentException when an older stored row is read.
        values.put("driver_license", driverLicense.name)
        values.put("driver_license_refusal_reasons", driverLicenseRefusalReasons)
        values.put("walk_level", walkLevel.name)
        values.put("detour_level", detourLevel.name)
    }

    /** Optional parts (card, transit pass, driver bonus) stored as NULL read back as absent. */
    private fun Cursor.toProfile() = UserProfile().also { profile ->
        UserDao.readUserBean(this, profile)
        profile.token = text("token")
        profile.email = text("email")
        profile.phone = text("phone")
        profile.lastName = text("last_name")
        profile.birthDate = time("birth_date")
        profile.vehicleSeatCount = integer("vehicle_seat_count_default")
        // The alias decides whether a card exists. With a NULL alias, creditCard is left as
        // UserProfile sets it by default.
        text("credit_card_alias")?.let {
            profile.creditCard = CreditCard(text("credit_card_expiration_date")!!, text("credit_card_provider")!!, it)
        }
        profile.mangoBankAccountIban = text("mango_bank_account_iban")
        profile.nationality = text("nationality")
        profile.validatePhoneCodeSentLastTime = time("validate_phone_code_sent_last_time")
        profile.validateEmailCodeSentLastTime = time("validate_email_code_sent_last_time")
        profile.prefPauseStart = time("pref_pause_start")
        profile.prefPauseEnd = time("pref_pause_end")
        profile.prefSameGender = flag("pref_same_gender")
        profile.prefWithPublicTransport = flag("pref_with_public_transport")
        profile.prefNotificationsRecommendation = flag("pref_notifications_recommendation")
        profile.prefNotificationsSupport = flag("pref_notifications_support")
        profile.prefNotificationsMarketing = flag("pref_notifications_marketing")
        profile.nonprofitDriver = flag("nonprofit_driver")
        profile.profileComplete = flag("profile_complete")
        // transit_pass_uuid decides whether a pass exists. The lambda inside this block shadows
        // `it`, so on the state and refusal lines `it` is the stored text, not the uuid.
        text("transit_pass_uuid")?.let {
            profile.transitPass = TransitPass().apply {
                uuid = it
                id = text("transit_pass_id")
                email = text("transit_pass_email")
                pictureUrl = text("transit_pass_picture_url")
                state = text("transit_pass_state")?.let { TransitPass.TransitPassState.valueOf(it) }
                refusalReason = text("transit_pass_refusal_reason")?.let { TransitPass.TransitPassRefusalReason.valueOf(it) }
                gracedValidity = flag("transit_pass_graced_validity")
            }
        }
        profile.googleAdvertisingId = text("google_advertising_id")
        // These three values are read straight from the cursor by column name rather than through
        // the text, time and flag helpers.
        profile.co2EmissionsSaved = getDouble(getColumnIndexOrThrow("co2_emissions_saved"))
        profile.co2Equivalent = getDouble(getColumnIndexOrThrow("co2_equivalent"))
        profile.moneySaved = getDouble(getColumnIndexOrThrow("money_saved"))
        // The non-null reads here and at the enum lines expect a row that save has filled. A row
        // that saveUserId created alone holds NULL in these columns.
        profile.currency = text("currency")!!
        profile.godchildrenCount = integer("godchildren_count")
        profile.distanceSum = integer("distance_sum")
        profile.carpoolersCount = integer("carpoolers_count")
        profile.referralUuid = text("referral_uuid")
        profile.referralCode = text("referral_code")
        profile.kycIdentity = UserProfile.IdentityState.valueOf(text("kyc_identity")!!)
        // This reverses the JSON written by toContentValues: ["A","B"] is read back as a list of
        // two reasons, A then B, in the stored order.
        val reasons = JSONArray(text("kyc_identity_refusal_reasons"))
        profile.kycIdentityRefusalReasons = MutableList(reasons.length()) { UserProfile.KycRefusalReason.valueOf(reasons.getString(it)) }
        profile.mobilityPackageAmount = decimal("mobility_package_amount")
        profile.mobilityPackageAmountLimit = decimal("mobility_package_amount_limit")
        profile.mobilityPackageExpirationDate = time("mobility_package_expiration_date")
        // bonus_one_state decides whether a driver bonus exists. Once it is there, bonus_two_state
        // and bonus_sworn_statement are expected too, because toContentValues writes all of them
        // from the same bonus.
        text("bonus_one_state")?.let {
            profile.frenchDriverBonus = FrenchDriverBonus(
                flag("bonus_is_eligible"),
                text("bonus_not_eligible_reason"),
                integer("bonus_rides_count"),
                time("bonus_rides_count_deadline"),
                FrenchDriverBonus.BonusState.valueOf(it),
                FrenchDriverBonus.BonusState.valueOf(text("bonus_two_state")!!),
                FrenchDriverBonus.SwornStatement.valueOf(text("bonus_sworn_statement")!!)
            )
        }
        // Like kyc_identity, these four enum columns are always written by save, so they are read
        // with non-null assertions and valueOf.
        profile.driverLicense = UserProfile.IdentityState.valueOf(text("driver_license")!!)
        profile.driverLicenseRefusalReasons = text("driver_license_refusal_reasons")
        profile.walkLevel = UserProfile.WalkLevel.valueOf(text("walk_level")!!)
        profile.detourLevel = UserProfile.DetourLevel.valueOf(text("detour_level")!!)
    }
}
