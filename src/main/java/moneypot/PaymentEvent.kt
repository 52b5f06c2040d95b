package moneypot

/**
 * One payment to or from the user's [MoneyPot], dated to its day. Constant names of
 * [PaymentCategory] are the API's values.
 */
class PaymentEvent {
    var title: String? = null
    var description: String? = null
    var info: String? = null
    var category: PaymentCategory = PaymentCategory.customer_service
    /** Start of the event's day, in epoch milliseconds. */
    var date: Long? = null
    var amount: Double = Double.NaN
    var currency: String = "EUR"
    var displayAmount: Boolean = true
    var matchUuid: String? = null

    enum class PaymentCategory { customer_service }
}
