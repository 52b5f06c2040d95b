package app.data

import android.location.Location
import android.os.Bundle
import app.date.PhoneSettings
import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray

interface TicketCheckerRepository {

    fun isTablet(): Boolean

    suspend fun checkTicketLocations(ticketId: String, queryParams: Bundle): Result<Pair<LatLng?, LatLng?>>

    fun hasSimCard(): Boolean

    suspend fun getDriverLocation(queryParams: Bundle): Result<LatLng>

    suspend fun getPassengerLocation(qureryParams: Bundle): Result<LatLng>

    fun getSimStates(): JSONArray

    fun getLocationMode(): String

    fun getNetworkOperator(): String

    /**
     * Null means there is no usable fix: permission is missing, both lookups timed out, no cached
     * fix exists, or it is too old.
     */
    suspend fun getCurrentLocation2(): Location?

    fun getLocationPermission(): PhoneSettings.LocationPermission
}
