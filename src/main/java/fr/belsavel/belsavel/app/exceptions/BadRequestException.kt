package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a bad request error.
 */
class BadRequestException : Exception()
