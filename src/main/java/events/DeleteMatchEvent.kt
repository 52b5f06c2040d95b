package events

/** A match was deleted; screens showing it close. */
class DeleteMatchEvent(val matchId: String?)
