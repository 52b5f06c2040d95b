package events

import app.chat.ChatMessage

/** Posted once a received chat message is stored. */
class ChatMessageEvent(val message: ChatMessage)
