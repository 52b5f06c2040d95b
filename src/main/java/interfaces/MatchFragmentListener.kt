package interfaces

/** A match screen that reacts when a chat message arrives while it is shown. */
interface MatchFragmentListener {
    fun onNewChatMessage()
}
