package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a promo code invalid error.
 */
class PromoCodeInvalidException : Exception()
