package moneypot

/** The user's earnings account: its balance and the payments that made it. */
class MoneyPot {
    var balance: Double = 0.0
    var currency: String = "EUR"
    var results: ArrayList<PaymentEvent> = ArrayList()
}
