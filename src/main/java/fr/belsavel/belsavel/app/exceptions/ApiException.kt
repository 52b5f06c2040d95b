package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the server answers with an error that has no exception of its own.
 *
 * @param message the error message, if any.
 */
class ApiException(message: String? = null) : Exception(message)
