package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a ticket checker driver location error.
 */
class TicketCheckerDriverLocationException : Exception()
