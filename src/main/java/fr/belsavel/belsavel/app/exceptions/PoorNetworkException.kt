package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a poor network error.
 */
class PoorNetworkException : Exception()
