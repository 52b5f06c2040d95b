/*
 * Fetches chat data through ApiManager and turns the JSON into ChatRoom and ChatMessage objects.
 * getFiles answers with an empty list on any failure. getChatRoom wraps failures in a Result:
 * transport errors pass through, 404 becomes NotFoundException, and other codes or malformed JSON
 * become ApiException. parseChatRoom builds the room from its users and hands the last message to
 * parseChatMessage. It needs the signed-in user's id to pick the other party.
 */
package app.api

import analytics.ConnectionManager.HttpMethod
import app.chat.ChatMessage
import app.chat.ChatRoom
import app.date.DateUtils
import app.date.Logger
import app.user.PublicUser
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import match.MatchBean
import org.json.JSONException
import org.json.JSONObject

/** Chat endpoints: a room, and the files attached to a message. */
object ChatApi {

    /**
     * The urls of the files attached to the message (GET /chat_messages/{uuid}/files/, a list of
     * {url}); a message whose files cannot be fetched is stored without them.
     */
    fun getFiles(apiManager: ApiManager, message: ChatMessage): List<String> {
        // The request's outcome comes back as a Result, so a network failure arrives as a failed
        // Result rather than as an exception here.
        val response = apiManager.request("/chat_messages/${message.id}/files/", HttpMethod.GET)
        val apiResponse = response.getOrNull()
        if (apiResponse == null || apiResponse.code != 200) {
            // Logs the exception's class name when the request failed, otherwise the unexpected
            // status, for example "ChatApi.getFiles 500".
            Logger.warn("Belsavel", "ChatApi.getFiles ${response.exceptionOrNull()?.javaClass?.simpleName ?: apiResponse?.code}")
            return emptyList()
        }
        return try {
            // A body without a files array, or any entry without a url, throws and yields an empty
            // list: partial urls are never returned.
            val files = JSONObject(apiResponse.body).getJSONArray("files")
            (0 until files.length()).map { files.getJSONObject(it).getString("url") }
        } catch (e: JSONException) {
            Logger.error("Belsavel", "ChatApi.getFiles", e)
            emptyList()
        }
    }

    /** The room with its users and last message (GET /chat_rooms/{uuid}/). */
    fun getChatRoom(apiManager: ApiManager, roomUuid: String?): Result<ChatRoom> {
        val response = apiManager.request("/chat_rooms/$roomUuid/", HttpMethod.GET)
        // getOrElse returns from the function with the original failure, so transport errors reach
        // the caller unchanged.
        val apiResponse = response.getOrElse { return Result.failure(it) }
        return when (apiResponse.code) {
            200 -> try {
                // The signed-in user's id lets the parser tell the other party apart from the
                // current user.
                Result.success(parseChatRoom(JSONObject(apiResponse.body), apiManager.sessionStore.userId, apiManager.dateUtils))
            } catch (e: JSONException) {
                Logger.error("Belsavel", "ChatApi.getChatRoom", e)
                Result.failure(ApiException(e.message))
            }
            404 -> Result.failure(NotFoundException())
            else -> Result.failure(ApiException())
        }
    }

    private fun parseChatRoom(json: JSONObject, userMeUuid: String?, dateUtils: DateUtils): ChatRoom {
        val room = ChatRoom()
        room.uuid = json.getString("room_uuid")
        val users = ArrayList<PublicUser>()
        // A missing users array leaves the list empty, so userUuid stays null and isGroup false.
        json.optJSONArray("users")?.let { array ->
            for (i in 0 until array.length()) users.add(parseUser(array.getJSONObject(i), dateUtils))
        }
        room.users = users
        // Three users give isGroup true; two give false.
        room.isGroup = users.size > 2
        // The room is with the first user that is not the signed-in one.
        room.userUuid = users.firstOrNull { it.uuid != userMeUuid }?.uuid
        room.isHidden = json.optBoolean("hidden", false)
        // lastMessage is set only when the key holds an object; lastMessageUuid then copies its
        // id, or stays null.
        json.optJSONObject("last_message")?.let { room.lastMessage = parseChatMessage(it, dateUtils) }
        room.lastMessageUuid = room.lastMessage?.id
        return room
    }

    /** A message, with the keys of the chat_message push. */
    private fun parseChatMessage(json: JSONObject, dateUtils: DateUtils): ChatMessage {
        val message = ChatMessage()
        // chat_message_uuid is required: its absence throws JSONException, which getChatRoom turns
        // into an ApiException; the other fields fall back to null or false.
        message.id = json.getString("chat_message_uuid")
        message.authorUuid = json.optString("sender_uuid", null)
        message.roomUuid = json.optString("room_uuid", null)
        message.seen = json.optBoolean("seen", false)
        message.message = json.optString("message", null)
        message.time = dateUtils.parseApi(json.optString("time", null))
        message.matchUuid = json.optString("match_uuid", null)
        message.matchLastActionAuthorUuid = json.optString("match_last_action_author_uuid", null)
        // An action name matching no MatchAction constant gives null instead of throwing, as
        // valueOf would.
        message.matchAction = json.optString("match_action", null)?.let { action -> MatchBean.MatchAction.values().firstOrNull { it.name == action } }
        message.filesUploadExpirationDate = dateUtils.parseDate(json.optString("files_upload_expiration_date", null))
        return message
    }
}
