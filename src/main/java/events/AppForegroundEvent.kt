package events

/** Posted each time the app comes to the foreground. */
class AppForegroundEvent
