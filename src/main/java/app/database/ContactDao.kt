package app.database

/**
 * Helper for the "chat_table" sqlite table, the chat messages kept on the device (the table is
 * created by [app.database.schema.DatabaseHelper]).
 */
object ContactDao {

    /** Deletes the messages of the conversation (chat room) with this id. */
    fun deleteContact(dbManager: DatabaseManager, roomUuid: String) {
        dbManager.databaseHelper.writableDatabase.delete("chat_table", "room_uuid = ?", arrayOf(roomUuid))
    }

    /** Deletes the messages this user wrote. */
    fun deleteByUserId(dbManager: DatabaseManager, userId: String?) {
        dbManager.databaseHelper.writableDatabase.delete("chat_table", "author_uuid = ?", arrayOf(userId.orEmpty()))
    }
}
