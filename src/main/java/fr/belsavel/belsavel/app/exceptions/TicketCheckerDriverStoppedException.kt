package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a ticket checker driver stopped error.
 */
class TicketCheckerDriverStoppedException : Exception()
