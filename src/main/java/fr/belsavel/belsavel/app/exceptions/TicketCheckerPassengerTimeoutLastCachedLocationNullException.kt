package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a ticket checker passenger timeout last cached location null error.
 */
class TicketCheckerPassengerTimeoutLastCachedLocationNullException : Exception()
