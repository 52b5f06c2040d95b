package events

/** Posted when a magic link to an event has been opened and its details saved. */
class EventMagicLinkEvent
