/*
 * Price estimate for an instant ride, as an integer amount and currency.
 */
package ride.model

data class InstantRidePriceEstimationBean(

        val price: Int,
        val currency: String
)
