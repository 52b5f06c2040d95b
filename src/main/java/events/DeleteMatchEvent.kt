package events

/** Posted once a match has been removed; the screen showing that match closes. */
class DeleteMatchEvent(val matchId: String?)
