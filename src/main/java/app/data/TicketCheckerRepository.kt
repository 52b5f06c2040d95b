/*
 * Declares what the ticket-check flow needs: suspending ticket, driver and passenger location
 * checks that each return a Result, and plain queries for network, device, SIM and
 * location-setting state.
 */
package app.data

import android.location.Location
import android.os.Bundle
import app.date.PhoneSettings
import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray

interface TicketCheckerRepository {

    fun isTicketCheckerEnabled(): Boolean

    suspend fun checkTicketLocations(ticketId: String, queryParams: Bundle): Result<Pair<LatLng?, LatLng?>>

    fun isNetworkAvailable(): Boolean

    suspend fun getDriverLocation(queryParams: Bundle): Result<LatLng>

    suspend fun getPassengerLocation(qureryParams: Bundle): Result<LatLng>

    fun getTicketsJson(): JSONArray

    fun getDeviceId(): String

    fun getAppVersion(): String

    /**
     * Nullable because no usable location may be found.
     */
    suspend fun getCurrentLocation2(): Location?

    fun getLocationSettings(): PhoneSettings.LocationPermission

    /** The device context sent with each ticket check (see DeviceUtils). */
    fun getLocationMode(): String

    fun isTablet(): Boolean

    fun hasSimCard(): Boolean

    fun getSimStates(): List<Int>

    fun getNetworkOperator(): String
}
