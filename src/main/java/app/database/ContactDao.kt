package app.database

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
}
