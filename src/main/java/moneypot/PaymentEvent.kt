package moneypot

import java.util.Date

/**
 * One payment to or from the user's [MoneyPot], dated to its day. Constant names of
 * [PaymentCategory] are the API's values.
 */
class PaymentEvent {
    var title: String? = null
    var description: String? = null
    var info: String? = null
    var category: PaymentCategory = PaymentCategory.customer_service
    var date: Date? = null
    var amount: Double = Double.NaN

    enum class PaymentCategory { customer_service }
}
