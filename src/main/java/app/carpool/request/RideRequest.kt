package app.carpool.request

import android.os.Parcelable

/**
 * What a [CarpoolRequest] asks for: an instant ride between two places ([InstantRideRequest]) or
 * a seat on an existing route ([RouteRequest]).
 */
sealed interface RideRequest : Parcelable
