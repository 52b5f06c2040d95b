package app.events

/** Posted on the event bus when the list of the user's favourite users changed. */
class TransitPassChanged
