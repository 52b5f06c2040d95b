/*
 * Stores versions of named legal documents in SQLite. Each row has a name, an update time in
 * milliseconds, a local URI and an accepted flag stored as 1 or 0. The schema object builds the
 * create, drop and insert SQL and maps column names to positions. The extension functions on
 * DatabaseManager use it to insert, look up, flag and delete rows. Reads take the newest version
 * by sorting update_time descending, while updates match rows by name and, for acceptance, by the
 * exact millisecond value passed as a string.
 */
package app.database

import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import model.LegalDocumentBean
import java.util.Date

internal object LegalDocumentTable {
    private val table = TableSchema(
        "legal_document_table",
        listOf(
            ColumnDefinition("_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"),
            ColumnDefinition("name", "TEXT"),
            ColumnDefinition("update_time", "TEXT"),
            ColumnDefinition("local_uri", "TEXT"),
            ColumnDefinition("is_accepted", "TEXT")
        )
    )

    fun createTable(db: SQLiteDatabase) = db.execSQL(table.createSql())

    fun dropTable(db: SQLiteDatabase) = db.execSQL(table.dropSql())

    /**
     * Removes every stored version with this name. On failure the error is logged and the
     * transaction ends unmarked, so nothing is deleted.
     */
    fun DatabaseManager.deleteLegalDocument(name: String?) {
        val db = databaseHelper.writableDatabase

        db.beginTransaction()

        try {
            db.delete("legal_document_table", "name = ?", arrayOf(name))
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("CarpoolApp", "Error while trying to deleteLegalDocument()", e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Writes one row in its own transaction, storing a null updateTime as -1, a null localUri as
     * an empty string, and accepted as 1 or 0. A constraint violation is logged and swallowed, so
     * the transaction still commits. Any other exception reaches the caller after the finally
     * block closes the statement and rolls back.
     */
    fun DatabaseManager.insertLegalDocument(document: LegalDocumentBean) {

        val db = databaseHelper.writableDatabase

        val sqlInsert = table.insertSql()

        db.beginTransaction()

        val statement = db.compileStatement(sqlInsert)
        try {
            statement.clearBindings()

            statement.bindString(table.bindIndex("name"), document.name)
            // Example: a document with no update time is saved as -1, which getLegalDocument later
            // turns into Date(-1), one millisecond before the epoch.
            statement.bindLong(table.bindIndex("update_time"), document.updateTime?.time ?: -1)
            statement.bindString(table.bindIndex("local_uri"), document.localUri ?: "")
            statement.bindLong(table.bindIndex("is_accepted"), if (document.accepted) 1 else 0)

            try {
                statement.executeInsert()
            } catch (e: SQLiteConstraintException) {
                Logger.error("CarpoolApp", "DBManager.insertLegalDocuments", e)
            }

            db.setTransactionSuccessful()
        } finally {
            statement.close()
            db.endTransaction()
        }
    }

    /**
     * Returns the version with the greatest update_time for this name, or null when no row
     * matches.
     */
    fun DatabaseManager.getLegalDocument(name: String): LegalDocumentBean? {
        val db = databaseHelper.readableDatabase

        val sqlQuery = StringBuilder()
            .append("SELECT * FROM legal_document_table")
            .append(" WHERE name=?")
            .append(" ORDER BY ")
            .append("update_time").append(" DESC")
            .append(" LIMIT 1")
            .toString()

        Logger.debug("CarpoolApp", "user_sync query = $sqlQuery")

        val cursor = db.rawQuery(sqlQuery, arrayOf(name))
        var legalDocumentBean: LegalDocumentBean? = null

        if (cursor.moveToFirst()) {
            legalDocumentBean = LegalDocumentBean()
            legalDocumentBean.name = cursor.getString(table.cursorIndex("name"))
            legalDocumentBean.updateTime = Date(cursor.getLong(table.cursorIndex("update_time")))
            legalDocumentBean.localUri = cursor.getString(table.cursorIndex("local_uri"))
            // Any stored value other than 1 reads back as not accepted.
            legalDocumentBean.accepted = cursor.getLong(table.cursorIndex("is_accepted")) == 1L
        }

        cursor.close()

        return legalDocumentBean
    }

    /**
     * Return true if the last legal document has already been accepted, or if none is stored.
     */
    fun DatabaseManager.isLastAccepted(name: String): Boolean {
        val db = databaseHelper.readableDatabase

        val sqlQuery = StringBuilder()
            .append("SELECT is_accepted")
            .append(" FROM legal_document_table")
            .append(" WHERE name=?")
            .append(" ORDER BY ")
            .append("update_time").append(" DESC")
            .toString()

        Logger.debug("CarpoolApp", "user_sync query = $sqlQuery")

        val cursor = db.rawQuery(sqlQuery, arrayOf(name))
        // Starts true so that a name with no rows counts as accepted. Otherwise only the newest
        // row decides: if the version at update_time 2000 has is_accepted 0 and an older one at
        // 1000 has 1, the result is false.
        var isLastAccepted = true

        if (cursor.moveToFirst()) {
            isLastAccepted = cursor.getLong(0) == 1L
        }

        Logger.debug("CarpoolApp", "user_sync query isLastAccept = $isLastAccepted")

        cursor.close()
        return isLastAccepted
    }

    /**
     * Return true if the given legal document is present in database.
     */
    fun DatabaseManager.isPresent(legalDocumentBean: LegalDocumentBean): Boolean {
        val db = databaseHelper.readableDatabase

        val sqlQuery = StringBuilder()
            .append("SELECT * FROM legal_document_table")
            .append(" WHERE name=?")
            .append(" AND ").append("update_time").append("=?")
            .append(" AND ").append("is_accepted").append("=?")
            .toString()

        Logger.debug("CarpoolApp", "user_sync query = $sqlQuery")

        // All three values are bound as strings: the name, the update time's millisecond count,
        // and the flag as "1" or "0". A row matches only when all three agree with the bean, and
        // only the count of matches is used.
        val cursor = db.rawQuery(
            sqlQuery,
            arrayOf(
                legalDocumentBean.name.toString(),
                legalDocumentBean.updateTime?.time.toString(),
                (if (legalDocumentBean.accepted) 1 else 0).toString()
            )
        )
        val result = cursor.count > 0

        Logger.debug("CarpoolApp", "user_sync query isPresent = $result")

        cursor.close()
        return result
    }

    /**
     * Marks as accepted the rows with this name whose update_time equals the date's millisecond
     * value, and returns how many rows changed. The result is 0 when none match, or when the
     * update throws, in which case the error is logged and the transaction rolls back.
     */
    fun DatabaseManager.setAcceptedLegalDocument(name: String, updateTime: Date): Int {
        val db = databaseHelper.writableDatabase

        db.beginTransaction()

        var count = 0
        try {
            val values = ContentValues()
            values.put("is_accepted", 1)
            count = db.update(
                "legal_document_table",
                values,
                "name = ? AND update_time = ?",
                arrayOf(name, updateTime.time.toString())
            )
            Logger.debug("CarpoolApp", "DBLegalDocumentTable.setAcceptedLegalDocument count = $count")
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("CarpoolApp", "Error while trying to setAcceptedLegalDocument()", e)
        } finally {
            db.endTransaction()
        }

        return count
    }

    /**
     * Writes the content into local_uri for every version stored under this name, not just the
     * newest, and returns the number of rows changed.
     */
    fun DatabaseManager.setContentLegalDocument(name: String, content: String): Int {
        val db = databaseHelper.writableDatabase

        db.beginTransaction()

        var count = 0
        try {
            val values = ContentValues()
            values.put("local_uri", content)
            count = db.update("legal_document_table", values, "name = ?", arrayOf(name))
            Logger.debug("CarpoolApp", "DBLegalDocumentTable.setContentLegalDocument count = $count")
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("CarpoolApp", "Error while trying to setContentLegalDocument()", e)
        } finally {
            db.endTransaction()
        }

        return count
    }

}
