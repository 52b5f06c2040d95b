package events

/** The stored rides were replaced by the server's list. */
class RidesUpdatedEvent
