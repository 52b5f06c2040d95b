package events

/** A transit pass was validated or refused. */
class TransitPassUpdatedEvent
