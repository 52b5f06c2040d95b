/*
 * Turns a latitude/longitude received in an Intent into an address bean and posts it back through
 * a ResultReceiver carried by the same Intent. The platform Geocoder is tried first for a single
 * match. When the Geocoder throws or finds nothing, the coordinates go to the backend through
 * apiManager instead. The paths past the receiver check end in sendResult, which packs an optional
 * error message and an optional address into one Bundle under the companion keys, with
 * SUCCESS_CODE or FAILURE_CODE as the result code.
 */
package fr.belsavel.belsavel.app.services

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.ResultReceiver
import androidx.core.content.IntentCompat
import app.api.getAddress
import app.api.ApiManager
import app.date.Logger
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.NoInternetConnectionException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import java.io.IOException
import java.util.Locale
import address.Address as AddressBean

class FetchAddressIntentService : BelsavelIntentService("FetchAddressIntentService") {

    /**
     * Must be assigned before an intent reaches the API fallback, because reading a lateinit
     * property while it is unset throws UninitializedPropertyAccessException.
     */
    lateinit var apiManager: ApiManager

    /**
     * Set again for each intent in onHandleIntent. sendResult relies on it being non-null, which
     * only holds after the receiver check there.
     */
    private var resultReceiver: ResultReceiver? = null

    /**
     * On success errorMessage is null, and on failure address is null, so the receiver tells the
     * two cases apart by the result code.
     */
    private fun sendResult(errorCode: Int, errorMessage: String?, address: AddressBean?) {
        val bundle = Bundle()
        bundle.putString(RESULT_ERROR_KEY, errorMessage)
        bundle.putParcelable(RESULT_ADDRESS_KEY, address)
        resultReceiver!!.send(errorCode, bundle)
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        resultReceiver = IntentCompat.getParcelableExtra(intent, RECEIVER_ACTION, ResultReceiver::class.java)

        // Without a receiver there is nowhere to report, so the method stops before any geocoding
        // work.
        if (resultReceiver == null) {
            Logger.info("Belsavel", "No receiver received. There is nowhere to send the results.")
            return
        }

        val latLng = IntentCompat.getParcelableExtra(intent, LOCATION_DATA_EXTRA, LatLng::class.java)
        if (latLng == null) {
            Logger.info("Belsavel", "No location data provided")
            sendResult(FAILURE_CODE, "No location data provided", null)
            return
        }

        var addresses: List<Address>? = null
        // Uses the default locale, so address lines come back in the device language.
        val geocoder = Geocoder(this, Locale.getDefault())

        try {
            // Asks for at most one result, and only addresses[0] is read below.
            addresses = geocoder.getFromLocation(
                latLng.latitude,
                latLng.longitude,
                1
            )
        } catch (ioException: IOException) {
            // Both catches only log, which leaves addresses null so the API fallback below runs.
            val errorMessage = getString(R.string.geocoding_service_not_available)
            Logger.error("Belsavel", errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            Logger.error(
                "Belsavel",
                "Invalid latitude or longitude used : " +
                        "Latitude = " + latLng.latitude +
                        ", Longitude = " + latLng.longitude, illegalArgumentException
            )
        }

        if (addresses == null || addresses.isEmpty()) {
            // The geocoder found nothing, ask the API instead
            val parameters = Bundle()
            parameters.putString("latitude", latLng.latitude.toString())
            parameters.putString("longitude", latLng.longitude.toString())
            // The returned Result holds either the address or an exception, so exactly one of the
            // two branches below calls sendResult.
            val address = apiManager.getAddress(parameters)
            if (address.isSuccess) {
                val result = address.getOrThrow()
                // Position is set to the requested coordinates, the same as in the Geocoder
                // branch.
                result.position = LatLng(latLng.latitude, latLng.longitude)
                sendResult(SUCCESS_CODE, null, result)
            }
            address.exceptionOrNull()?.let {
                // Any exception type not listed falls back to the generic service message.
                val errorMessageId =
                    when (it) {
                        is NoInternetConnectionException -> R.string.no_internet_connection
                        is PoorNetworkException -> R.string.poor_network_connection
                        is UnauthorizedException -> R.string.authorization_error
                        else -> R.string.service_not_available
                    }
                sendResult(FAILURE_CODE, getString(errorMessageId), null)
            }
        } else {
            val address = addresses[0]
            val addressInfo = AddressBean()
            addressInfo.description = address.getAddressLine(0)
            addressInfo.position = LatLng(latLng.latitude, latLng.longitude)

            var street = ""
            // featureName is kept only when it adds something. With featureName "12", thoroughfare
            // "Rue X" and locality "Paris" the street becomes "12 Rue X". If featureName were also
            // "Rue X", it would be skipped and the street would stay "Rue X" instead of "Rue X Rue
            // X".
            if (!address.featureName.isNullOrEmpty() && address.featureName != address.thoroughfare && address.featureName != address.locality) {
                street += address.featureName.toString() + " "
            }
            if (!address.thoroughfare.isNullOrEmpty() && address.thoroughfare != address.locality) {
                street += address.thoroughfare
            }
            // trim drops the trailing space left when only featureName was appended, so "12 "
            // becomes "12".
            addressInfo.street = street.trim()

            // A missing postal code or city becomes an empty string rather than null.
            addressInfo.postalCode = if (address.postalCode.isNullOrEmpty()) "" else address.postalCode

            addressInfo.city = if (address.locality.isNullOrEmpty()) "" else address.locality

            var countryCode = ""
            if (!address.countryCode.isNullOrEmpty()) {
                // Lowercased, so "FR" is stored as "fr".
                countryCode = address.countryCode.lowercase()
            }

            addressInfo.countryCode = countryCode

            sendResult(SUCCESS_CODE, null, addressInfo)
        }
    }

    companion object {
        /**
         * Result codes passed to ResultReceiver.send, which callers compare against.
         */
        val SUCCESS_CODE: Int = 0
        val FAILURE_CODE: Int = 1
        val RESULT_ADDRESS_KEY = "fr.belsavel.belsavel.app.RESULT_ADDRESS_KEY"
        private val RESULT_ERROR_KEY = "fr.belsavel.belsavel.app.RESULT_ERROR_KEY"
        /**
         * Extra key under which the ResultReceiver is read. LOCATION_DATA_EXTRA carries the
         * LatLng.
         */
        val RECEIVER_ACTION = "fr.belsavel.belsavel.app.RECEIVER"
        val LOCATION_DATA_EXTRA = "fr.belsavel.belsavel.app.LOCATION_DATA_EXTRA"
    }
}
