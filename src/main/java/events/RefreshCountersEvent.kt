package events

/** Asks the home screen to recount its tab badges. */
class RefreshCountersEvent
