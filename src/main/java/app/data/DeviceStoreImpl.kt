/*
 * Keeps chat rooms and messages in step between the server and two SQLite tables. Server calls go
 * through ApiManager.request and are judged by status code. Their bodies are turned into
 * ChatMessage and ChatRoom by parseMessage and parseRoom inside parse, which maps JSON errors to
 * ApiException. Every message or room read from the server is written back with saveMessage or
 * saveRoom. The room list shown to the user is built through toItem, from the server in
 * fetchAllDevices or from room_table in getAllDevices and findDevice.
 */
package app.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import analytics.ConnectionManager.HttpMethod
import app.api.ApiManager
import app.api.model.ApiResponse
import app.api.parseUser
import app.chat.ChatMessage
import app.chat.ChatRoom
import app.database.ContactDao
import app.database.DatabaseManager
import app.database.UserDao
import app.date.DateUtils
import app.model.ChatItem
import app.remoteconfig.SessionStore
import fr.belsavel.belsavel.app.exceptions.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Date

/**
 * The chat: messages in chat_table and rooms in room_table, kept in step with the server's chat
 * rooms and messages. Network and database work runs on Dispatchers.IO.
 */
class DeviceStoreImpl(
    private val apiManager: ApiManager,
    private val databaseManager: DatabaseManager,
    private val sessionStore: SessionStore,
    private val dateUtils: DateUtils,
    private val userRepository: UserRepository
) : DeviceStore {

    /** Fetches the unread messages and stores them. */
    override suspend fun getAllRecords(): Result<ArrayList<ChatMessage>> = withContext(Dispatchers.IO) {
        // Only unread messages are asked for, through seen=false. Each one returned is stored by
        // fetchMessages before the list comes back.
        val params = Bundle().apply { putString("seen", "false") }
        fetchMessages(apiManager.request("/chat_messages/", HttpMethod.GET, params))
    }

    /** Fetches the room's messages sent after since (epoch milliseconds) and stores them. */
    override suspend fun queryRecordsSince(id: String, since: Long): Result<List<ChatMessage>> =
        withContext(Dispatchers.IO) {
            // since arrives as epoch milliseconds but is sent as a Date formatted by
            // dateUtils.formatApi.
            val params = Bundle().apply { putString("since", dateUtils.formatApi(Date(since))) }
            fetchMessages(apiManager.request("/chat_rooms/$id/messages/", HttpMethod.GET, params))
        }

    /** The stored messages of the room sent after since, oldest first. */
    override suspend fun queryRecordsByIdSince(id: String, since: Long): Result<List<ChatMessage>> =
        withContext(Dispatchers.IO) {
            // Reads only chat_table, where time holds epoch milliseconds as saveMessage writes
            // them. The filter is strictly after since, so a message stamped exactly at since is
            // left out. A room with no matching rows gives success with an empty list.
            val cursor = databaseManager.databaseHelper.readableDatabase.rawQuery(
                "SELECT * FROM chat_table WHERE room_uuid = ? AND time > ? ORDER BY time ASC",
                arrayOf(id, since.toString())
            )
            val messages = arrayListOf<ChatMessage>()
            // use closes the cursor even when reading a row throws.
            cursor.use { while (it.moveToNext()) messages.add(readMessage(it)) }
            Result.success(messages)
        }

    /** Fetches the room with this id and stores it; null when the server does not know it. */
    override suspend fun String.findById(): Result<ChatRoom?> = withContext(Dispatchers.IO) {
        // The receiver string is the room id.
        val response = apiManager.request("/chat_rooms/${this@findById}/", HttpMethod.GET)
            .getOrElse { return@withContext Result.failure(it) }
        when (response.code) {
            // The room is stored before it is returned. A 404 is a success with null, so callers
            // can tell an unknown room from a failed call.
            200 -> parse { parseRoom(JSONObject(response.body)).also { saveRoom(it) } }
            404 -> Result.success(null)
            else -> Result.failure(ApiException())
        }
    }

    /** Deletes the room on the server, then its stored messages and row. */
    override suspend fun isRegistered(id: String): Result<Boolean> = withContext(Dispatchers.IO) {
        val response = apiManager.request("/chat_rooms/$id/", HttpMethod.DELETE)
            .getOrElse { return@withContext Result.failure(it) }
        // Only a 200 or 204 from the server leads to the local delete. Any other code leaves the
        // stored room in place and returns ApiException.
        if (response.code == 200 || response.code == 204) {
            deleteLocalRoom(id)
            Result.success(true)
        } else {
            Result.failure(ApiException())
        }
    }

    /** Uploads the file to the room's files. */
    override suspend fun ChatRoom.restoreFromFile(file: File): Result<Unit> = withContext(Dispatchers.IO) {
        // The response body is not read: 200 or 201 is success, and any other code is
        // ApiException.
        val response = apiManager.request("/chat_rooms/$uuid/files/", HttpMethod.POST, files = arrayOf(file))
            .getOrElse { return@withContext Result.failure(it) }
        if (response.code == 200 || response.code == 201) Result.success(Unit) else Result.failure(ApiException())
    }

    /** Sends the file as a message of the room and stores the message the server returns. */
    override suspend fun ChatRoom.saveToFile(file: File): Result<ChatMessage> = withContext(Dispatchers.IO) {
        // The same upload as restoreFromFile, but to the messages path, whose reply is the new
        // message; that message is stored before it is returned.
        val response = apiManager.request("/chat_rooms/$uuid/messages/", HttpMethod.POST, files = arrayOf(file))
            .getOrElse { return@withContext Result.failure(it) }
        if (response.code != 200 && response.code != 201) return@withContext Result.failure(ApiException())
        parse { parseMessage(JSONObject(response.body)).also { saveMessage(it) } }
    }

    /** Fetches every room, replaces the stored rooms, and returns them as list items. */
    override suspend fun fetchAllDevices(): Result<ArrayList<ChatItem?>> = withContext(Dispatchers.IO) {
        val response = apiManager.request("/chat_rooms/", HttpMethod.GET)
            .getOrElse { return@withContext Result.failure(it) }
        if (response.code != 200) return@withContext Result.failure(ApiException())
        // All rooms are parsed before room_table is cleared. A malformed body therefore fails
        // inside parse and leaves the stored rooms as they were.
        parse {
            val array = JSONArray(response.body)
            val rooms = (0 until array.length()).map { parseRoom(array.getJSONObject(it)) }
            // Clearing the whole table first makes the stored rooms exactly the server's list: a
            // room the server no longer returns disappears locally.
            databaseManager.databaseHelper.writableDatabase.delete("room_table", null, null)
            rooms.forEach { saveRoom(it) }
            // Hidden rooms are still stored, but they are left out of the returned items.
            ArrayList<ChatItem?>(rooms.filter { !it.isHidden }.map { toItem(it) })
        }
    }

    /** Tells the server the messages named in the bundle were seen; true when it accepted. */
    override suspend fun sendOpenState(bundle: Bundle): Result<Boolean?> = withContext(Dispatchers.IO) {
        val response = apiManager.request("/chat_messages/seen/", HttpMethod.POST, bundle)
            .getOrElse { return@withContext Result.failure(it) }
        // The status code never becomes a failure here: 200 or 204 gives true and any other code
        // false. Only a failed request is a failure.
        Result.success(response.code == 200 || response.code == 204)
    }

    /** Posts the message in the bundle and stores the message the server returns. */
    override suspend fun sendRequest(bundle: Bundle): Result<ChatMessage?> = withContext(Dispatchers.IO) {
        val response = apiManager.request("/chat_messages/", HttpMethod.POST, bundle)
            .getOrElse { return@withContext Result.failure(it) }
        if (response.code != 200 && response.code != 201) return@withContext Result.failure(ApiException())
        // A success with a blank body has no message to parse, so it gives success(null) and
        // nothing is stored.
        if (response.body.isBlank()) return@withContext Result.success(null)
        parse { parseMessage(JSONObject(response.body)).also { saveMessage(it) } }
    }

    /** The list item of the stored room with this id. */
    override fun findDevice(string: String): ChatItem? = storedRooms("_id = ?", arrayOf(string)).firstOrNull()?.let { toItem(it) }

    /** The stored rooms that are not hidden, as list items. */
    override suspend fun getAllDevices(): ArrayList<ChatItem> = withContext(Dispatchers.IO) {
        // hidden = 0 matches the 0 that saveRoom writes for rooms that are not hidden.
        ArrayList(storedRooms("hidden = 0", emptyArray()).map { toItem(it) })
    }

    /**
     * Removes only local rows and never calls the server, unlike isRegistered.
     */
    override suspend fun removeByKey(key: String) = withContext(Dispatchers.IO) { deleteLocalRoom(key) }

    /** How many stored messages of the room carry this match action and are still unread. */
    override fun compareKeys(key: String, type: String): Int {
        val cursor = databaseManager.databaseHelper.readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM chat_table WHERE room_uuid = ? AND match_action = ? AND seen = 0",
            arrayOf(key, type)
        )
        // The fallback to 0 covers a cursor that has no first row.
        return cursor.use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    /**
     * Serves both message fetches. A failed request passes through, and any code but 200 is
     * ApiException. The whole array is parsed before the first save, so a JSON error stores
     * nothing; otherwise every parsed message is stored before the list is returned.
     */
    private fun fetchMessages(result: Result<ApiResponse>): Result<ArrayList<ChatMessage>> {
        val response = result.getOrElse { return Result.failure(it) }
        if (response.code != 200) return Result.failure(ApiException())
        return parse {
            val array = JSONArray(response.body)
            ArrayList((0 until array.length()).map { parseMessage(array.getJSONObject(it)) }).onEach { saveMessage(it) }
        }
    }

    /**
     * Only JSONException becomes a failure. Any other exception thrown in block, such as one from
     * the database, still reaches the caller.
     */
    private inline fun <T> parse(block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: JSONException) {
        Result.failure(ApiException(e.message))
    }

    private fun parseMessage(json: JSONObject): ChatMessage = ChatMessage().apply {
        // getString throws when chat_message_uuid is missing, and parse turns that into a failure.
        // The other fields use opt getters, and for the id fields an empty string becomes null.
        id = json.getString("chat_message_uuid")
        roomUuid = json.optString("room_uuid").takeIf { it.isNotEmpty() }
        authorUuid = json.optString("author_uuid").takeIf { it.isNotEmpty() }
        // A missing message stays an empty string, not null.
        message = json.optString("message")
        time = dateUtils.parseApi(json.optString("time"))
        seen = json.optBoolean("seen", false)
        matchUuid = json.optString("match_uuid").takeIf { it.isNotEmpty() }
        matchLastActionAuthorUuid = json.optString("match_last_action_author_uuid").takeIf { it.isNotEmpty() }
        // The author is looked up only in the stored users. It stays null when that user has not
        // been stored, for example before saveRoom has saved the room's users.
        author = authorUuid?.let { with(UserDao) { databaseManager.getByUserId(it) } }
    }

    private fun parseRoom(json: JSONObject): ChatRoom = ChatRoom().apply {
        // room_uuid is required; a missing users array gives an empty list.
        uuid = json.getString("room_uuid")
        lastMessageUuid = json.optString("last_message_uuid").takeIf { it.isNotEmpty() }
        isHidden = json.optBoolean("hidden", false)
        val usersJson = json.optJSONArray("users") ?: JSONArray()
        users = (0 until usersJson.length()).map { parseUser(usersJson.getJSONObject(it), dateUtils) }
        // More than one user marks a group: 2 users give true, and 1 gives false.
        isGroup = users.size > 1
    }

    private fun saveMessage(message: ChatMessage) {
        val values = ContentValues().apply {
            // With CONFLICT_REPLACE, insertWithOnConflict replaces a row that breaks a unique
            // constraint instead of failing. A message stored again under a clashing key therefore
            // overwrites the old row.
            put("_id", message.id)
            put("author_uuid", message.authorUuid)
            put("room_uuid", message.roomUuid)
            put("seen", if (message.seen) 1 else 0)
            put("message", message.message)
            // time and files_upload_expiration_date are stored as epoch milliseconds, or null when
            // unset.
            put("time", message.time?.time)
            put("match_uuid", message.matchUuid)
            put("match_last_action_author_uuid", message.matchLastActionAuthorUuid)
            put("files_upload_expiration_date", message.filesUploadExpirationDate?.time)
        }
        databaseManager.databaseHelper.writableDatabase
            .insertWithOnConflict("chat_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** One row per room; the other user's id goes in user_uuid, and the users in user_table. */
    private fun saveRoom(room: ChatRoom) {
        // Users are written first, so the later lookups by user_uuid in storedRooms and
        // parseMessage find them.
        room.users.forEach { with(UserDao) { databaseManager.insert(it) } }
        // Takes the first user who is not the session user, else the first user, else null for an
        // empty list. Only this one id is kept in the row.
        val other = room.users.firstOrNull { it.uuid != sessionStore.userId } ?: room.users.firstOrNull()
        val values = ContentValues().apply {
            put("_id", room.uuid)
            put("user_uuid", other?.uuid)
            put("last_message_uuid", room.lastMessageUuid)
            put("hidden", if (room.isHidden) 1 else 0)
        }
        databaseManager.databaseHelper.writableDatabase
            .insertWithOnConflict("room_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    private fun storedRooms(selection: String, args: Array<String>): List<ChatRoom> {
        val cursor = databaseManager.databaseHelper.readableDatabase
            .query("room_table", null, selection, args, null, null, null)
        val rooms = arrayListOf<ChatRoom>()
        cursor.use {
            while (it.moveToNext()) {
                rooms.add(ChatRoom().apply {
                    uuid = it.getString(it.getColumnIndexOrThrow("_id"))
                    lastMessageUuid = it.getString(it.getColumnIndexOrThrow("last_message_uuid"))
                    isHidden = it.getInt(it.getColumnIndexOrThrow("hidden")) == 1
                    // A room read back carries at most the one user named by user_uuid, dropped
                    // when it is not in the stored users. isGroup is not stored, so it stays
                    // false.
                    users = listOfNotNull(it.getString(it.getColumnIndexOrThrow("user_uuid"))?.let { id ->
                        with(UserDao) { databaseManager.getByUserId(id) }
                    })
                })
            }
        }
        return rooms
    }

    private fun toItem(room: ChatRoom): ChatItem = ChatItem().apply {
        type = ROOM_VIEW_TYPE
        // Prefers the first user other than the session user, then any user. Only when the room
        // has no users does it ask userRepository by the room uuid.
        user = (room.users.firstOrNull { it.uuid != sessionStore.userId } ?: room.users.firstOrNull())
            ?: room.uuid?.let { userRepository.getUserByRoomId(it) }
        isGroup = room.isGroup
    }

    private fun deleteLocalRoom(roomUuid: String) {
        // The ContactDao call runs before the room row is deleted; both are keyed by the room
        // uuid.
        ContactDao.deleteContact(databaseManager, roomUuid)
        databaseManager.databaseHelper.writableDatabase.delete("room_table", "_id = ?", arrayOf(roomUuid))
    }

    private fun readMessage(cursor: Cursor): ChatMessage = ChatMessage().apply {
        // files, matchAction and filesUploadExpirationDate are not read back, so they keep their
        // default values.
        id = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
        roomUuid = cursor.getString(cursor.getColumnIndexOrThrow("room_uuid"))
        authorUuid = cursor.getString(cursor.getColumnIndexOrThrow("author_uuid"))
        seen = cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1
        message = cursor.getString(cursor.getColumnIndexOrThrow("message"))
        time = Date(cursor.getLong(cursor.getColumnIndexOrThrow("time")))
        matchUuid = cursor.getString(cursor.getColumnIndexOrThrow("match_uuid"))
        matchLastActionAuthorUuid = cursor.getString(cursor.getColumnIndexOrThrow("match_last_action_author_uuid"))
        author = authorUuid?.let { with(UserDao) { databaseManager.getByUserId(it) } }
    }

    companion object {
        /** View type of a conversation row in the chat list (46 and 47 are the fixed rows). */
        private const val ROOM_VIEW_TYPE = 45
    }
}
