package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a identity document required error.
 */
class IdentityDocumentRequiredException : Exception()
