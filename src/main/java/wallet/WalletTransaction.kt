package wallet

import java.util.Date

/** One past top-up of the wallet: when, through which provider, and how much. */
data class WalletTransaction(
    val date: Date,
    val paymentProvider: PaymentProvider,
    val amount: Int,
    val currency: String
)
