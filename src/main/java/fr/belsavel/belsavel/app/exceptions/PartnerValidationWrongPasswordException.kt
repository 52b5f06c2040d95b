package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a partner validation wrong password error.
 */
class PartnerValidationWrongPasswordException : Exception()
