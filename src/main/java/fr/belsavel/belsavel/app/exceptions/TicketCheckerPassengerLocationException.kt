package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a ticket checker passenger location error.
 */
class TicketCheckerPassengerLocationException : Exception()
