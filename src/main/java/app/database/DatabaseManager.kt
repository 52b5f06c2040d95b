/*
 * Holds the database helper and date utilities that the table extension functions in this package
 * share, and wipes the local store in one step. deleteAllData empties twenty tables inside a
 * single write transaction. Either every table is cleared, or a delete throws, the exception is
 * logged, the transaction is never marked successful, and all the deletions roll back.
 */
package app.database

import app.date.DateUtils
import app.date.Logger
import app.database.schema.DatabaseHelper

/**
 * Other files add table operations as extension functions, which reach the database through the
 * public databaseHelper.
 */
class DatabaseManager(
    val databaseHelper: DatabaseHelper,
    private val dateUtils: DateUtils
) {
    fun getDateUtils() = dateUtils

    fun deleteAllData() {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete("poi_table", null, null)
            db.delete("ride_table", null, null)
            db.delete("regular_ride_table", null, null)
            db.delete("match_table", null, null)
            db.delete("match_invite_table", null, null)
            db.delete("match_step_table", null, null)
            db.delete("chat_table", null, null)
            db.delete("room_table", null, null)
            db.delete("partner_table", null, null)
            db.delete("user_me_table", null, null)
            db.delete("user_public_table", null, null)
            db.delete("user_partner_table", null, null)
            db.delete("log_table", null, null)
            db.delete("transit_pass_resource_table", null, null)
            db.delete("legal_document_table", null, null)
            db.delete("favorite_table", null, null)
            db.delete("goal_table", null, null)
            db.delete("challenge_table", null, null)
            db.delete("marketing_survey_table", null, null)
            db.delete("match_invite_address_suggestion_table", null, null)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("CarpoolApp", "Error while deleteAllData()", e)
        } finally {
            db.endTransaction()
        }
    }
}
