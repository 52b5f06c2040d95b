package match

/** The prices and seat reservation of a match as they stand now, fetched when it is shown. */
data class MatchRefreshInfo(
    val currency: String,
    val driverBenefit: Double,
    val passengerOriginalPrice: Double,
    val passengerPrice: Double,
    val seatReservedCount: Int,
    val seatReservedCountMax: Int,
    val seatReservedExplanation: String,
    val isFeedbackRequested: Boolean
)
