package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a too many attempts error.
 */
class TooManyAttemptsException : Exception()
