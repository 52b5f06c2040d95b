package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a partner validation wrong email error.
 */
class PartnerValidationWrongEmailException : Exception()
