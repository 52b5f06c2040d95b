package events

/** Posted once a ride has been saved, so the hub reloads its list. */
class RideUpdatedEvent
