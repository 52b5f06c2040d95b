package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a ticket checker passenger timeout last cached location error.
 */
class TicketCheckerPassengerTimeoutLastCachedLocationException : Exception()
