package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when an e-mail domain is not allowed.
 *
 * @property domain the refused domain.
 */
class ForbiddenDomainException(val domain: String) : Exception()
