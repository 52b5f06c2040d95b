package events

/** Asks the home screen to refresh its counters; set when a chat message caused it. */
class HomeRefreshEvent(val chatMessageUuid: String? = null)
