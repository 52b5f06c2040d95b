// Stand-in for the app's Google Places provider: the Places SDK is not served here and its work is
// done on Google's servers. Every call fails as Places does when it cannot be reached, so the
// address search falls back to the app's own API (GET /address_predictions/), whose predictions
// carry their address and position.
package app.date

import android.content.Context
import app.poi.PoiSearchResultBean
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class ServiceLocator private constructor() {

    fun searchPlaces(query: String, latitude: Double, longitude: Double): Result<List<PoiSearchResultBean>> =
        Result.failure(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED)))

    fun fetchPlace(placeId: String): Result<PoiSearchResultBean> =
        Result.failure(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED)))

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
