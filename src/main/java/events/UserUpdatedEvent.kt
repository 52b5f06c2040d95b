package events

/** The signed-in user's profile was reloaded. */
class UserUpdatedEvent
