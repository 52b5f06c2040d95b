package app.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.chat.ChatMessage

/**
 * Reads the "chat_table" sqlite table, the chat messages kept on the device.
 */
object ContactDao {

    /** The chat messages from other users that the user has not seen yet. */
    fun countContacts(dbManager: DatabaseManager, userId: String?): Int {
        val cursor = dbManager.databaseHelper.readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM chat_table WHERE seen = 0 AND author_uuid IS NOT ?",
            arrayOf(userId.orEmpty())
        )
        return cursor.use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    /** Deletes the messages of the conversation (chat room) with this id. */
    fun deleteContact(dbManager: DatabaseManager, roomUuid: String) {
        dbManager.databaseHelper.writableDatabase.delete("chat_table", "room_uuid = ?", arrayOf(roomUuid))
    }

    /** Deletes the messages this user wrote. */
    fun deleteByUserId(dbManager: DatabaseManager, userId: String?) {
        dbManager.databaseHelper.writableDatabase.delete("chat_table", "author_uuid = ?", arrayOf(userId.orEmpty()))
    }

    /** Marks the message with this id as seen. */
    fun markAsSeen(dbManager: DatabaseManager, messageUuid: String) {
        val values = ContentValues()
        values.put("seen", true)
        dbManager.databaseHelper.writableDatabase.update("chat_table", values, "_id = ?", arrayOf(messageUuid))
    }

    /** Stores the message, replacing a stored message with the same id. */
    fun insert(dbManager: DatabaseManager, message: ChatMessage) {
        val values = ContentValues()
        values.put("_id", message.id)
        values.put("author_uuid", message.authorUuid)
        values.put("room_uuid", message.roomUuid)
        values.put("seen", message.seen)
        values.put("message", message.message)
        values.put("time", message.time?.time)
        values.put("match_uuid", message.matchUuid)
        values.put("match_last_action_author_uuid", message.matchLastActionAuthorUuid)
        values.put("match_action", message.matchAction?.name)
        values.put("files_upload_expiration_date", message.filesUploadExpirationDate?.time)
        dbManager.databaseHelper.writableDatabase.insertWithOnConflict("chat_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
