package events

/** Posted when a deep link asks the start screen to show a token provider. */
class ShowTokenProviderEvent
