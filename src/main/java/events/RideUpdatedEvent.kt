package events

/** A ride was created or changed; the ride lists reload. */
class RideUpdatedEvent
