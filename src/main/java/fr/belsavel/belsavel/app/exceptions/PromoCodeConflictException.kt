package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a promo code conflict error.
 */
class PromoCodeConflictException : Exception()
