package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a conflict error.
 */
class ConflictException : Exception()
