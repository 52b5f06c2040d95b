package app.chat

import app.user.PublicUser
import java.util.Date
import match.MatchBean

/**
 * One message of a chat room: who wrote it and when, its text, whether the user has seen it, and
 * the match it speaks of when it comes from a match action.
 */
class ChatMessage {
    var id: String? = null
    var roomUuid: String? = null
    var authorUuid: String? = null
    var author: PublicUser? = null
    var message: String? = null
    var time: Date? = null
    var seen: Boolean = false
    var matchUuid: String? = null
    var matchLastActionAuthorUuid: String? = null
    var filesUploadExpirationDate: Date? = null
    var files: List<String> = emptyList()
    var matchAction: MatchBean.MatchAction? = null
}
