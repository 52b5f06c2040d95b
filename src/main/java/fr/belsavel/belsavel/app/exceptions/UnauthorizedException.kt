package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a unauthorized error.
 */
class UnauthorizedException : Exception()
