package events

/** Posted when the server sends a flash page to show. */
class PageEvent(val page: String)
