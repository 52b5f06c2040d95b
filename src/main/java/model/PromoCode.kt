package model

import java.util.Date

/**
 * A promo code the user added: when, its [category] and detail, and whether it was used.
 * Constant names of [Category] are the API's values.
 */
class PromoCode {
    var date: Date? = null
    var code: String? = null
    var category: Category = Category.other
    var used: Boolean = false
    var detail: String? = null

    enum class Category { other }
}
