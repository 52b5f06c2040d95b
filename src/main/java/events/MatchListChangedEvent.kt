package events

/** A match was added to or removed from the stored list. */
class MatchListChangedEvent
