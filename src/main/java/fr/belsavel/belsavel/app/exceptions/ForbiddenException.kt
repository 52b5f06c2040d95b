package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a forbidden error.
 */
class ForbiddenException : Exception()
