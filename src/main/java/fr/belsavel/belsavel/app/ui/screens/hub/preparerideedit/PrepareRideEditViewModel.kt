/*
 * Decodes a Base64 JSON payload describing a prepared ride. From it, derives the departure and
 * arrival points and a departure time, then builds a RideBean from two POIs created through
 * PoiRepository. parsePreparedData must run first, because it emits the departure point on
 * positionLiveData. Each address later passed to saveAddress creates a POI. The poi field decides
 * whether that POI is the origin, in which case arrivalPosition is emitted, or the destination, in
 * which case the ride is emitted on rideLiveData. Decoding, JSON and POI creation failures go to
 * handleError.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit

import android.os.Bundle
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.date.DateUtils
import app.date.Logger
import app.data.PoiRepository
import app.poi.PoiUserBean
import app.ride.RideBean
import com.google.android.gms.maps.model.LatLng
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import base.BaseViewModel
import polyline.PolylineDecoder
import address.Address
import kotlinx.coroutines.launch
import java.nio.charset.StandardCharsets
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

class PrepareRideEditViewModel @AssistedInject constructor(
    private val poiRepository: PoiRepository,
    private val dateUtils: DateUtils,
    @Assisted val preparedData: String?,
) : BaseViewModel() {

    val positionLiveData = MutableLiveData<LatLng>()
    val rideLiveData = MutableLiveData<RideBean>()
    /**
     * Kept after parsing and emitted only once the origin POI has been saved.
     */
    private var arrivalPosition: LatLng? = null
    /**
     * Null until the first successful save, so its state tells apart the first and second
     * addresses.
     */
    private var poi: PoiUserBean? = null
    var maasName: String? = null
        private set
    var maasLogoUrl: String? = null
        private set
    private var departureTime: Calendar = Calendar.getInstance()

    fun parsePreparedData() {
        try {
            val decodedBase64 =
                Base64.decode(preparedData, Base64.NO_WRAP).toString(charset = StandardCharsets.UTF_8)
            val jsonObject = JSONObject(decodedBase64)
            val departurePolyString =
                jsonObject.get("departureToPickupWalkingPolyline").toString()
            val arrivalPolyString = jsonObject.get("dropoffToArrivalWalkingPolyline").toString()
            // The payload gives seconds, and Calendar wants milliseconds, so 60 becomes 60000.
            departureTime.timeInMillis = jsonObject.get("departure_time").toString().toLong() * 1000

            // Without the key the field stays null, and the fragment falls back to the ride edit
            // screen.
            if (jsonObject.has("maas_name")) {
                maasName = jsonObject.optString("maas_name").toString()
            }
            if (jsonObject.has("maas_logo_url")) {
                maasLogoUrl = jsonObject.optString("maas_logo_url").toString()
            }

            // The current time passed through roundToFiveMinutes with 15 is the earliest allowed
            // departure. A payload time before it is replaced, so the ride never starts earlier.
            val now =
                dateUtils.roundToFiveMinutes(Calendar.getInstance(), 15)

            if (departureTime.before(now))
                departureTime = now

            // Departure is the first point of the walk to pickup; arrival is the last point of the
            // walk from dropoff.
            val departurePosition = parsePolyline(departurePolyString, false)
            arrivalPosition = parsePolyline(arrivalPolyString, true)
            positionLiveData.value = departurePosition

        } catch (e :IllegalArgumentException) {
            // Also reached by a NumberFormatException from a non-numeric departure_time, since it
            // is an IllegalArgumentException, so the Base64 message is logged then too.
            Logger.w("Tandemo", "PrepareEditRideViewModel couldn't decode Base64: $preparedData")
            handleError(e)
        } catch (e: JSONException) {
            Logger.w("Tandemo", "PrepareEditRideViewModel couldn't parse JSON: $preparedData")
            handleError(e)
        }
    }

    // Returns the first point of the polyline, or its last point when [last] is true.
    private fun parsePolyline(polyline: String, last: Boolean): LatLng {
        val latLngs = PolylineDecoder.decode(polyline).iterator()
        var latLng: LatLng
        // The first point is always read. Further points are read only while last is true. For
        // points A, B, C this gives A, or C when last is true.
        do {
            latLng = latLngs.next() as LatLng
        } while (latLngs.hasNext() && last)
        return latLng
    }

    // The first saved address becomes the origin POI, the second one completes the ride.
    fun saveAddress(address: Address) {
        // A null position makes latitude and longitude the string "null", because toString is
        // called on a null Double.
        val params = Bundle().apply {
            putString("description", address.description)
            putString("street", address.street)
            putString("city", address.city)
            putString("postal_code", address.postalCode)
            putString("country", address.country)
            putString("name", address.street)
            putString("kind", "other")
            putString("latitude", address.position?.latitude.toString())
            putString("longitude", address.position?.longitude.toString())
        }

        // Runs in viewModelScope, so an unfinished save is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            val poiUserResult = poiRepository.createPoi(params)
            if (poiUserResult.isSuccess) {
                val poiUser = poiUserResult.getOrThrow()
                // The first success becomes the origin and emits the arrival point, which triggers
                // the second fetch. Later successes each build a ride with that same origin.
                if (poi == null) {
                    poi = poiUser
                    positionLiveData.value = arrivalPosition
                } else {
                    val ride = RideBean().apply {
                        expectedDepartureTime = departureTime.time
                        originPoiId = poi?.id
                        originPoi = poi
                        destinationPoiId = poiUser.id
                        destinationPoi = poiUser
                    }
                    rideLiveData.value = ride
                }
            }
            // On failure, poi is left unchanged, and no position or ride is emitted.
            if (poiUserResult.isFailure) {
                handleError(poiUserResult)
            }
        }
    }

    /**
     * Lets ViewModelProvider build the view model with the payload through the assisted factory.
     * modelClass is ignored, so it only ever returns this view model.
     */
    companion object ViewModelFactoryHelper {
        fun createFactory(
            assistedFactory: PrepareRideEditViewModelFactory,
            data: String?,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(data) as T
                }
            }
        }
    }

    /**
     * Dagger generates the implementation, which is injected into the fragment and supplies
     * preparedData at creation.
     */
    @AssistedFactory
    interface PrepareRideEditViewModelFactory {
        fun create(preparedData: String?): PrepareRideEditViewModel
    }
}
