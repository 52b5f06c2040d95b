package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the payment provider refuses a credit card.
 *
 * @property resultCode the provider's result code
 */
class CreditCardMangoException(val resultCode: String) : Exception()
