package events

/** Posted once a new ride is stored, so the hub reloads its list. */
class RideCreatedEvent
