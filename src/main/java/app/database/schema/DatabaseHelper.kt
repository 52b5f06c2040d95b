package app.database.schema

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.database.CursorMapper
import app.database.LegalDocumentTable
import app.database.LogTable
import app.database.MarketingSurveyTable
import app.database.MatchInviteAddressSuggestionTable
import app.database.MatchInviteDao
import app.database.MatchStepDao
import app.database.RegularRideTable
import app.database.RideTable
import app.database.TransitPassTable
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

    override fun onCreate(db: SQLiteDatabase) {
        CursorMapper.createTable(db)
        RideTable.createTable(db)
        RegularRideTable.createTable(db)
        MatchInviteDao.createTable(db)
        MatchStepDao.createTable(db)
        LogTable.createTable(db)
        LegalDocumentTable.createTable(db)
        MarketingSurveyTable.createTable(db)
        MatchInviteAddressSuggestionTable.createTable(db)
        TransitPassTable.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        CursorMapper.dropTable(db)
        RideTable.dropTable(db)
        RegularRideTable.dropTable(db)
        MatchInviteDao.dropTable(db)
        MatchStepDao.dropTable(db)
        LogTable.dropTable(db)
        LegalDocumentTable.dropTable(db)
        MarketingSurveyTable.dropTable(db)
        TransitPassTable.dropTable(db)
        onCreate(db)
        MatchInviteAddressSuggestionTable.addNewColumns(db)
        sessionStore.setNeedsRefresh(true)
    }

    companion object {
        private const val DATABASE_NAME = "belsavel.db"
        private const val DATABASE_VERSION = 1
    }
}
