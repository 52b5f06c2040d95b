package fr.belsavel.belsavel.app.exceptions

import app.ride.RideBean

/**
 * Exception triggered when a ride conflicts with an existing one.
 *
 * @param rideId the identifier of the conflicting ride.
 * @property ride the conflicting ride, once read from the local database.
 */
class RideConflictException(private val rideId: String) : Exception() {
    var ride: RideBean? = null
        private set

    fun conflictingRideId() = rideId

    fun attachRide(ride: RideBean) {
        this.ride = ride
    }
}
