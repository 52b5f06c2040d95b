package match

/** One line of a [MatchReceipt]: a price element, discount or partner funding. */
class ReceiptLine {
    var title: String? = null
    var description: String? = null
    var amount: Double = Double.NaN
    var isFree: Boolean = false
    var isUnapplied: Boolean = false
    var isDescriptionAsWarning: Boolean = false
    var partnerName: String? = null
    var partnerLogo: String? = null
    var kind: Kind = Kind.special_event

    /** Constant names are the API's values. */
    enum class Kind { special_event }
}
