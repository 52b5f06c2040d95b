package events

/** Posted once a ride has been removed, so the hub reloads its list. */
class DeleteRideEvent
