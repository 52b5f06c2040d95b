/*
 * Pairs an origin and destination history entry for an instant ride.
 */
package ride.model

data class InstantRideAddressHistoryBean(

        val origin: AddressHistoryItem,
        val destination: AddressHistoryItem
)
