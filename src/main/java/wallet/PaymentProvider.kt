package wallet

/** A way to put money in the wallet; constant names are the API's values. */
enum class PaymentProvider { CREDIT_CARD, KLARNA }
