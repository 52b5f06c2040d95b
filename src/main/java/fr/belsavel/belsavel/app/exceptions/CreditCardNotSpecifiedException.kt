package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when a credit card is unspecified.
 *
 * @param amount the amount.
 * @param code the exception code.
 */
class CreditCardNotSpecifiedException(
    var amount: Double = 0.0,
    var code: String? = null
) : Exception()
