package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a ticket checker other error.
 */
class TicketCheckerOtherException : Exception()
