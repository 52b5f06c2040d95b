package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a partner not available error.
 */
class PartnerNotAvailableException : Exception()
