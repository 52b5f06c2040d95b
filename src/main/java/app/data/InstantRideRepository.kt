/*
 * Ride start/stop checks and a slot lookup, each taking a Bundle and returning Result; the slot
 * may be null.
 */
package app.data

import android.os.Bundle
import ride.model.RideSlot

interface InstantRideRepository {
    suspend fun checkRideStart(params: Bundle): Result<Boolean>
    suspend fun checkRideStop(params: Bundle): Result<Boolean>
    suspend fun getRideSlot(params: Bundle): Result<RideSlot?>

}
