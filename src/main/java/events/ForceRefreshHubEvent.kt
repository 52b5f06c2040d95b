package events

import java.util.Date

/** Asks the hub to reload; with a date in another month, the hub moves to that date. */
class ForceRefreshHubEvent(val date: Date? = null)
