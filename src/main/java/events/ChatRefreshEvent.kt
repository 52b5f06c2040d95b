package events

/** Asks the chat screens to reload their messages. */
class ChatRefreshEvent
