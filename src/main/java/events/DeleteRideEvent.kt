package events

/** A ride was deleted; the ride lists reload. */
class DeleteRideEvent
