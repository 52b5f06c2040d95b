package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a birthday not specified error.
 */
class BirthdayNotSpecifiedException : Exception()
