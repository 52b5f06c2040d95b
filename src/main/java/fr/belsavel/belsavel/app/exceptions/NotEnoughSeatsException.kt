package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a not enough seats error.
 */
class NotEnoughSeatsException : Exception()
