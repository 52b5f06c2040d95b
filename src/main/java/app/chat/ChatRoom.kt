package app.chat

import app.user.PublicUser

/** A chat room: the users in it, its last message, and whether the user hid it from the list. */
class ChatRoom {
    var uuid: String? = null
    var users: List<PublicUser> = emptyList()
    var lastMessageUuid: String? = null
    var isHidden: Boolean = false
    var isGroup: Boolean = false

    /** The user the room is with. */
    var userUuid: String? = null
    var lastMessage: ChatMessage? = null
}
