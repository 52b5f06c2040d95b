package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a ticket checker passenger timeout current location error.
 */
class TicketCheckerPassengerTimeoutCurrentLocationException : Exception()
