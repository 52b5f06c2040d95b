package app.model

import app.list.ListItem
import app.user.PublicUser

/**
 * A row of the chat list: a conversation with a user, or a group one, or one of the fixed rows
 * the list adds; [type] is the row's view type.
 */
class ChatItem : ListItem {
    var type: Int = 0
    var user: PublicUser? = null
    var isGroup: Boolean = false

    override fun getViewType(): Int = type
}
