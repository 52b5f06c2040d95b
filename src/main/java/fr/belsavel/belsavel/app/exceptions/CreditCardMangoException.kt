package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when Mangopay refuses a credit card.
 *
 * @property resultCode Mangopay result code
 */
class CreditCardMangoException(val resultCode: String) : Exception()
