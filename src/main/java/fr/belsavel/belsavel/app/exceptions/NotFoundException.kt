package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a not found error.
 */
class NotFoundException : Exception()
