/*
 * SQLiteOpenHelper calls onCreate the first time the database file is opened, and onUpgrade when
 * the file's stored version is below DATABASE_VERSION. onUpgrade ends by calling onCreate, so both
 * paths end with the same set of tables. Most tables are built and dropped by their own helper
 * objects. The five tables in otherTables are described here as TableSchema values and turned into
 * SQL with createSql and dropSql. The session store is the only state outside the database that
 * this class touches, and it is set only after an upgrade.
 */
package app.database.schema

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.database.AddressHistoryRepository
import app.database.CursorMapper
import app.database.LegalDocumentTable
import app.database.LogTable
import app.database.MarketingSurveyTable
import app.database.MatchInviteAddressSuggestionTable
import app.database.MatchInviteDao
import app.database.MatchStepDao
import app.database.ProfileDao
import app.database.ProfileDbHelper
import app.database.RegularRideTable
import app.database.RideTable
import app.database.TransitPassTable
import app.database.UserDao
import app.database.UserTable
import app.remoteconfig.SessionStore

/**
 * Opens the app's sqlite database and creates every table the table helpers use. The tables are
 * a cache of the server's data, so an upgrade drops and recreates them and asks for a refresh of
 * the user's data; only the address suggestions, which exist on this device alone, are kept and
 * given their newer columns.
 */
class DatabaseHelper(
    application: Application,
    private val sessionStore: SessionStore
) : SQLiteOpenHelper(application, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Tables with no helper of their own, with the columns of the beans they hold: chat messages
     * and rooms, partner companies, goals and challenges.
     */
    private val otherTables = listOf(
        TableSchema(
            "chat_table",
            listOf(
                ColumnDefinition("_id", "TEXT PRIMARY KEY"),
                ColumnDefinition("author_uuid", "TEXT"),
                ColumnDefinition("room_uuid", "TEXT"),
                ColumnDefinition("seen", "INTEGER"),
                ColumnDefinition("message", "TEXT"),
                ColumnDefinition("time", "INTEGER"),
                ColumnDefinition("match_uuid", "TEXT"),
                ColumnDefinition("match_last_action_author_uuid", "TEXT"),
                ColumnDefinition("match_action", "TEXT"),
                ColumnDefinition("files_upload_expiration_date", "INTEGER"),
            )
        ),
        TableSchema(
            "room_table",
            listOf(
                ColumnDefinition("_id", "TEXT PRIMARY KEY"),
                ColumnDefinition("user_uuid", "TEXT"),
                ColumnDefinition("last_message_uuid", "TEXT"),
                ColumnDefinition("hidden", "INTEGER"),
            )
        ),
        TableSchema(
            "partner_table",
            listOf(
                ColumnDefinition("_id", "TEXT PRIMARY KEY"),
                ColumnDefinition("name", "TEXT"),
                ColumnDefinition("kind", "TEXT"),
                ColumnDefinition("contact_type", "TEXT"),
            )
        ),
        TableSchema(
            "goal_table",
            listOf(
                ColumnDefinition("_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"),
                ColumnDefinition("title", "TEXT"),
                ColumnDefinition("description", "TEXT"),
                ColumnDefinition("picture_url", "TEXT"),
                ColumnDefinition("picture_not_done_url", "TEXT"),
                ColumnDefinition("is_incremental", "INTEGER"),
                ColumnDefinition("achieved_step", "INTEGER"),
                ColumnDefinition("total_steps", "INTEGER"),
                ColumnDefinition("is_done", "INTEGER"),
            )
        ),
        TableSchema(
            "challenge_table",
            listOf(
                ColumnDefinition("_id", "TEXT PRIMARY KEY"),
                ColumnDefinition("image_url", "TEXT"),
                ColumnDefinition("title", "TEXT"),
                ColumnDefinition("status", "TEXT"),
                ColumnDefinition("start_date", "INTEGER"),
                ColumnDefinition("end_date", "INTEGER"),
                ColumnDefinition("short_description", "TEXT"),
                ColumnDefinition("long_description", "TEXT"),
            )
        ),
    )

    /**
     * Runs once for a new database file and again at the end of every upgrade. Any table added
     * here also needs its drop call in onUpgrade, unless it is meant to survive upgrades as the
     * suggestions table does.
     */
    override fun onCreate(db: SQLiteDatabase) {
        CursorMapper.createTable(db)
        RideTable.createTable(db)
        RegularRideTable.createTable(db)
        AddressHistoryRepository.createTable(db)
        MatchInviteDao.createTable(db)
        MatchStepDao.createTable(db)
        UserDao.createTable(db)
        ProfileDbHelper.createTable(db)
        UserTable.createTable(db)
        ProfileDao.createTable(db)
        LogTable.createTable(db)
        TransitPassTable.createTable(db)
        LegalDocumentTable.createTable(db)
        MarketingSurveyTable.createTable(db)
        MatchInviteAddressSuggestionTable.createTable(db)
        // For example, room_table becomes "CREATE TABLE IF NOT EXISTS room_table (_id TEXT PRIMARY
        // KEY, user_uuid TEXT, last_message_uuid TEXT, hidden INTEGER)". Because of IF NOT EXISTS,
        // running this again over existing tables does nothing.
        otherTables.forEach { db.execSQL(it.createSql()) }
    }

    /**
     * The same full rebuild runs for any step between versions. oldVersion and newVersion are not
     * read, so no stored row survives except those of the suggestions table.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        CursorMapper.dropTable(db)
        RideTable.dropTable(db)
        RegularRideTable.dropTable(db)
        AddressHistoryRepository.dropTable(db)
        MatchInviteDao.dropTable(db)
        MatchStepDao.dropTable(db)
        UserDao.dropTable(db)
        ProfileDbHelper.dropTable(db)
        UserTable.dropTable(db)
        ProfileDao.dropTable(db)
        LogTable.dropTable(db)
        TransitPassTable.dropTable(db)
        LegalDocumentTable.dropTable(db)
        // MatchInviteAddressSuggestionTable is left out of this drop list, which is what keeps its
        // rows across the upgrade.
        MarketingSurveyTable.dropTable(db)
        otherTables.forEach { db.execSQL(it.dropSql()) }
        // Recreates every dropped table with the current columns. It is the same method that a
        // fresh install runs.
        onCreate(db)
        // Runs after onCreate, on the suggestions table that was kept, to give it the columns the
        // current version expects.
        MatchInviteAddressSuggestionTable.addNewColumns(db)
        // The cached tables are now empty. The needs-refresh flag, the same one
        // LogoutInteractor.markRebuildPending sets, marks the user's data as due for reloading
        // from the server.
        sessionStore.setNeedsRefresh(true)
    }

    companion object {
        private const val DATABASE_NAME = "belsavel.db"
        /**
         * Raising this number makes every device holding an older file run onUpgrade on next open,
         * which wipes the cached tables. SQLiteOpenHelper treats a lower number than the stored
         * one as a downgrade, which onDowngrade handles and this class does not override.
         */
        private const val DATABASE_VERSION = 1
    }
}
