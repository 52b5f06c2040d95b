/*
 * Stores users' company memberships in one SQLite table, one row per membership uuid, with the
 * company, its address and the chosen spot flattened into columns. toContentValues writes a
 * CompanyInfo into those columns and toCompanyInfo rebuilds it, so the two must stay in step by
 * column name. insertPartner and getPartners take a database directly so they can run alongside
 * the profile table, while saveUser and deleteUser are the DatabaseManager entry points. Rows are
 * grouped by the owning user's uuid, and a membership saved without a known user keeps a NULL
 * user_id.
 */
package app.database

import address.Address
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.common.Contact
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import companies.Company
import model.CompanyInfo
import profile.UserProfile

/**
 * Helper for the "user_partner_table" sqlite table, the companies the signed-in user belongs to
 * ([CompanyInfo], by user-partner uuid), stored with the user's profile ([ProfileDbHelper]).
 */
object UserTable {
    private val table = TableSchema(
        "user_partner_table",
        listOf(
            ColumnDefinition("_id", "TEXT PRIMARY KEY"),
            ColumnDefinition("user_id", "TEXT"),
            ColumnDefinition("partner_id", "TEXT"),
            ColumnDefinition("partner_name", "TEXT"),
            ColumnDefinition("partner_kind", "TEXT"),
            ColumnDefinition("partner_contact_type", "TEXT"),
            ColumnDefinition("partner_holding", "TEXT"),
            // The rest of the partner, as the company screen shows it.
            ColumnDefinition("partner_logo_url", "TEXT"),
            ColumnDefinition("partner_subtitle", "TEXT"),
            ColumnDefinition("partner_photo_url", "TEXT"),
            ColumnDefinition("partner_url", "TEXT"),
            ColumnDefinition("partner_contact_name", "TEXT"),
            ColumnDefinition("partner_email", "TEXT"),
            ColumnDefinition("partner_has_ikv", "INTEGER"),
            ColumnDefinition("partner_member_count", "INTEGER"),
            ColumnDefinition("partner_street", "TEXT"),
            ColumnDefinition("partner_postal_code", "TEXT"),
            ColumnDefinition("partner_city", "TEXT"),
            ColumnDefinition("email", "TEXT"),
            ColumnDefinition("verification_state", "TEXT"),
            ColumnDefinition("spot_id", "INTEGER"),
            ColumnDefinition("spot_name", "TEXT"),
            ColumnDefinition("room_uuid", "TEXT"),
            ColumnDefinition("has_company_vehicle", "INTEGER"),
            ColumnDefinition("is_ikv_on", "INTEGER"),
            ColumnDefinition("priority", "INTEGER"),
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /** Deletes the user's membership with this user-partner uuid. */
    fun DatabaseManager.deleteUser(userPartnerUuid: String?) {
        // Selection arguments are strings, so a null uuid is bound as an empty string.
        databaseHelper.writableDatabase.delete("user_partner_table", "_id = ?", arrayOf(userPartnerUuid.orEmpty()))
    }

    /** Stores the membership for the signed-in user, or for no user when the profile is unknown. */
    fun DatabaseManager.saveUser(me: UserProfile?, companyInfo: CompanyInfo) {
        insertPartner(databaseHelper.writableDatabase, me?.uuid, companyInfo)
    }

    internal fun insertPartner(db: SQLiteDatabase, userId: String?, companyInfo: CompanyInfo) {
        // Replaces any stored membership with the same uuid, so saving it again overwrites every
        // column of the old row.
        db.insertWithOnConflict("user_partner_table", null, companyInfo.toContentValues(userId), SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The user's memberships, by priority. */
    internal fun getPartners(db: SQLiteDatabase, userId: String?): List<CompanyInfo> {
        val partners = ArrayList<CompanyInfo>()
        // Memberships saved with no user id are found by the NULL branch, which also matches an
        // empty user_id; a given id matches only its own rows.
        val cursor = if (userId == null) {
            db.rawQuery("SELECT * FROM user_partner_table WHERE user_id IS NULL OR user_id = '' ORDER BY priority", null)
        } else {
            db.rawQuery("SELECT * FROM user_partner_table WHERE user_id = ? ORDER BY priority", arrayOf(userId))
        }
        // A fresh cursor sits before the first row, so moveToNext alone walks every row and an
        // empty result adds nothing.
        while (cursor.moveToNext()) {
            partners.add(cursor.toCompanyInfo())
        }
        cursor.close()
        return partners
    }

    /**
     * With no partner, every partner column is NULL except partner_has_ikv, written as false, and
     * partner_member_count, written as 0.
     */
    private fun CompanyInfo.toContentValues(userId: String?) = ContentValues().apply {
        put("_id", uuid)
        put("user_id", userId)
        put("partner_id", partner?.id)
        put("partner_name", partner?.name)
        put("partner_kind", partner?.kind?.name)
        put("partner_contact_type", partner?.contactType?.name)
        put("partner_holding", partner?.holding)
        put("partner_logo_url", partner?.logoUrl)
        put("partner_subtitle", partner?.subtitle)
        put("partner_photo_url", partner?.photoUrl)
        put("partner_url", partner?.url)
        put("partner_contact_name", partner?.contactName)
        put("partner_email", partner?.email)
        // Comparing with true turns a null hasIkv into false rather than NULL.
        put("partner_has_ikv", partner?.hasIkv == true)
        put("partner_member_count", partner?.memberCount ?: 0)
        put("partner_street", partner?.address?.street)
        put("partner_postal_code", partner?.address?.postalCode)
        put("partner_city", partner?.address?.city)
        put("email", email)
        put("verification_state", verificationState.name)
        put("spot_id", spot?.id)
        put("spot_name", spot?.name)
        put("room_uuid", roomUuid)
        put("has_company_vehicle", hasCompanyVehicle)
        put("is_ikv_on", isIkvOn)
        put("priority", priority)
    }

    private fun Cursor.toCompanyInfo() = CompanyInfo().also { info ->
        info.uuid = text("_id")
        // The partner is rebuilt only when partner_id was stored; a row with a NULL id gets no
        // partner even if other partner columns hold values.
        text("partner_id")?.let {
            info.partner = Company().apply {
                id = it
                name = text("partner_name")
                kind = text("partner_kind")?.let { Company.CompanyKind.valueOf(it) }
                contactType = text("partner_contact_type")?.let { Company.ContactType.valueOf(it) }
                holding = text("partner_holding")
                logoUrl = text("partner_logo_url")
                subtitle = text("partner_subtitle")
                photoUrl = text("partner_photo_url")
                url = text("partner_url")
                contactName = text("partner_contact_name")
                email = text("partner_email")
                hasIkv = flag("partner_has_ikv")
                memberCount = integer("partner_member_count")
                // An address is rebuilt when street or city is present; a postal code alone is not
                // enough, and a partner with neither keeps no address.
                if (text("partner_street") != null || text("partner_city") != null) {
                    address = Address().apply {
                        street = text("partner_street")
                        postalCode = text("partner_postal_code")
                        city = text("partner_city")
                    }
                }
            }
        }
        info.email = text("email")
        // Read with !! and valueOf, so a NULL or an unknown name throws; toContentValues always
        // writes the enum's name.
        info.verificationState = CompanyInfo.CompanyInfoParcelable.valueOf(text("verification_state")!!)
        // The spot is rebuilt only when spot_name is present; spot_id alone does not bring it
        // back.
        if (!isNull(getColumnIndexOrThrow("spot_name"))) {
            info.spot = Contact(integer("spot_id"), text("spot_name"))
        }
        info.roomUuid = text("room_uuid")
        info.hasCompanyVehicle = flag("has_company_vehicle")
        info.isIkvOn = flag("is_ikv_on")
        info.priority = integer("priority")
    }
}
