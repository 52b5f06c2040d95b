package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a no match found error.
 */
class NoMatchFoundException : Exception()
