package app.model

import address.Address

/** A cab offered for a ride: the cab partner, its price, where it picks up and drops off, and who funds it. */
class CabRide {
    var partner: String? = null
    var price: Double = 0.0
    var currency: String? = null
    var pickup: Address? = null
    var dropoff: Address? = null
    var contributorName: String? = null
    var contributorLogo: String? = null
}
