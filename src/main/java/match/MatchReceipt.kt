package match

/**
 * What a match costs or earns: the total and its baseline, whether it is free and why, the
 * distance, the pricing applied, and the lines and territory fundings that make it up. -1.0 marks
 * an absent baseline or driver benefit.
 */
class MatchReceipt {
    var currency: String = "EUR"
    var totalAmount: Double = Double.NaN
    var totalAmountBaseline: Double = -1.0
    var isFree: Boolean = false
    var isFreeReason: String? = null
    var totalDistance: Double = Double.NaN
    var pricingName: String? = null
    var pricingUrl: String? = null
    var driverBenefit: Double = -1.0
    val lines: ArrayList<ReceiptLine> = ArrayList()
    val territoryFundings: ArrayList<TerritoryFunding> = ArrayList()
}
