package app.data

import app.ride.RegularRideBean

/** The user's regular (weekly) rides, fetched from the server and kept in regular_ride_table. */
interface RegularRideRepository {
    /** The first stored regular ride; fails with NotFoundException when none is stored. */
    fun getRegularRide(): Result<RegularRideBean>

    /** The stored regular rides. */
    fun loadRides(): Result<ArrayList<RegularRideBean>>

    /** Fetches the regular rides and replaces the stored ones with them. */
    suspend fun fetchRegularRides(): Result<List<RegularRideBean>>
}
