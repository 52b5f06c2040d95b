package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a missing payment method error.
 */
class MissingPaymentMethodException : Exception()
