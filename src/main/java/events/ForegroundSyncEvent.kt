package events

/** Asks for a user sync; [source] names what triggered it, for tracking. */
class ForegroundSyncEvent(val source: String)
