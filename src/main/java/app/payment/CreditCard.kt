package app.payment

/**
 * The credit card registered for payments: its expiration date as the API gives it (MMYY),
 * its provider (VISA, MASTERCARD…) and its masked number.
 */
data class CreditCard(val expirationDate: String, val provider: String, val alias: String)
