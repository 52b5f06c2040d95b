package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a partner validation wrong location error.
 */
class PartnerValidationWrongLocationException : Exception()
