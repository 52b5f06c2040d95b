package match

/** How much a territory partner funds the driver: the amount so far out of its maximum. */
data class TerritoryFunding(
    val maxAmount: Double,
    val currentAmount: Double,
    val partnerName: String?,
    val partnerLogo: String?,
    val partnerColor: String?
)
