package events

/** The stored matches of a ride were replaced by the server's list. */
class MatchesUpdatedEvent
