package events

import match.MatchBean

/** Posted with the stored copy of a match once it has changed. */
class MatchUpdatedEvent(val match: MatchBean)
