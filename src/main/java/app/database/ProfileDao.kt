package app.database

import android.database.sqlite.SQLiteDatabase
import app.database.UserDao.getByUserIds
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import app.user.PublicUser

/**
 * Helper for the "favorite_table" sqlite table, the uuids of the user's favorite carpoolers. The
 * users themselves are kept in user_public_table ([UserDao]).
 */
object ProfileDao {
    private val table = TableSchema(
        "favorite_table",
        listOf(ColumnDefinition("_id", "TEXT PRIMARY KEY"))
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /** The favorite users whose details are stored; the others are left out until synced. */
    fun DatabaseManager.getAll(): ArrayList<PublicUser> {
        val userIds = ArrayList<String>()
        val cursor = databaseHelper.readableDatabase.rawQuery("SELECT _id FROM favorite_table", null)
        while (cursor.moveToNext()) {
            userIds.add(cursor.getString(0))
        }
        cursor.close()
        return getByUserIds(userIds)
    }

    /** Adds the uuids; one already stored is kept once. */
    fun DatabaseManager.insertAll(userIds: List<String>) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            db.compileStatement("INSERT OR IGNORE INTO favorite_table (_id) VALUES (?)").use { statement ->
                userIds.forEach {
                    statement.bindString(table.bindIndex("_id"), it)
                    statement.executeInsert()
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun DatabaseManager.deleteByUserId(userId: String?) {
        databaseHelper.writableDatabase.delete("favorite_table", "_id = ?", arrayOf(userId.orEmpty()))
    }

    fun DatabaseManager.deleteAll() {
        databaseHelper.writableDatabase.delete("favorite_table", null, null)
    }
}
