/*
 * Declares two suspend route lookups keyed by a direction string, both wrapping their outcome in
 * Result.
 */
package app.data

import app.ride.RegularRideBean
import app.model.FavoriteTrack

/** Abstraction over the route data access. */
interface RouteDataSource {
    suspend fun fetchRoute(direction: String, polylineBean: FavoriteTrack?): Result<RegularRideBean>
    suspend fun fetchDirections(direction: String): Result<ArrayList<FavoriteTrack>>
}
