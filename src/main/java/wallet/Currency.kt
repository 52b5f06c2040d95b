package wallet

/** What the user can put in the wallet: the amounts offered, their currency, and the providers. */
data class Currency(val amounts: List<Int>, val currencyCode: String, val providers: List<PaymentProvider>)
