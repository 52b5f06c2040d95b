package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a credit card secure mode error.
 */
class CreditCardSecureModeException : Exception()
