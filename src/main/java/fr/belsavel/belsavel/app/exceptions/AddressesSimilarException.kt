package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a addresses similar error.
 */
class AddressesSimilarException : Exception()
