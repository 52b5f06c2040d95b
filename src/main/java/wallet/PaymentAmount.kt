package wallet

/** An amount of money in the currency's smallest unit (cents), with its currency code. */
data class PaymentAmount(val amount: Int, val currency: String)
