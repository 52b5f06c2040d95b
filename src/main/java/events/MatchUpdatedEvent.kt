package events

import match.MatchBean

/** A match changed (state, pickup, reminder); carries the match as now stored. */
class MatchUpdatedEvent(val match: MatchBean)
