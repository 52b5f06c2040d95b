package app.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.chat.ChatRoom

/**
 * Writes the "room_table" sqlite table, the chat rooms kept on the device: the user each room is
 * with, the room's last message and whether the user hid the room.
 */
object MessageDao {

    /** Points the room at its new last message; returns how many stored rooms were updated. */
    fun updateLastMessage(dbManager: DatabaseManager, roomUuid: String?, messageUuid: String?): Int {
        val values = ContentValues()
        values.put("last_message_uuid", messageUuid)
        return dbManager.databaseHelper.writableDatabase.update("room_table", values, "_id = ?", arrayOf(roomUuid.orEmpty()))
    }

    /** Stores the room, replacing a stored room with the same uuid. */
    fun insertRoom(dbManager: DatabaseManager, room: ChatRoom) {
        val values = ContentValues()
        values.put("_id", room.uuid)
        values.put("user_uuid", room.userUuid)
        values.put("last_message_uuid", room.lastMessageUuid ?: room.lastMessage?.id)
        values.put("hidden", room.isHidden)
        dbManager.databaseHelper.writableDatabase.insertWithOnConflict("room_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun setHidden(dbManager: DatabaseManager, roomUuid: String?, hidden: Boolean) {
        val values = ContentValues()
        values.put("hidden", hidden)
        dbManager.databaseHelper.writableDatabase.update("room_table", values, "_id = ?", arrayOf(roomUuid.orEmpty()))
    }
}
