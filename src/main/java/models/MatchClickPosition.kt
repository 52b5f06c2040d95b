package models

/**
 * The last match opened from the hub and its one-based rank under its ride.
 */
data class MatchClickPosition(val matchId: String, val position: Int)
