package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a file too large error.
 */
class FileTooLargeException : Exception()
