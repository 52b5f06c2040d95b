package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a email not specified error.
 */
class EmailNotSpecifiedException : Exception()
