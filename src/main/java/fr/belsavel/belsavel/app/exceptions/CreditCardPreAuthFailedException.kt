package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when a credit card preauthorization failed
 *
 * @param mangoPayResultCode Mangopay result code
 */
class CreditCardPreAuthFailedException(mangoPayResultCode: String) : Exception() {
    /**
     * Mangopay result code
     */
    val resultCode = mangoPayResultCode
}
