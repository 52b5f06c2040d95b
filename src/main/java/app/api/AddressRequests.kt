/*
 * Fetches address data from the API and turns the JSON replies into model objects, both as
 * ApiManager extensions that go through ApiManager.request. Each call passes the caller's Bundle
 * on unchanged and returns transport errors and the errors request() maps as they are. The body is
 * read only when the status is 200. Any other status that request() lets through, such as 201, 204
 * or 404, becomes a plain ApiException. A JSON parse error is logged, sent to the crash reporter
 * and also returned as ApiException.
 */
package app.api

import android.os.Bundle
import analytics.ConnectionManager.HttpMethod
import address.Address
import crash.CrashReporter
import app.date.Logger
import app.poi.PoiSearchResultBean
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONException
import org.json.JSONObject

fun ApiManager.getAddress(params: Bundle): Result<Address> {
    val result = request("/addresses/", HttpMethod.GET, params, null, null, null, true)
    result.onSuccess {
        return when {
            it.code == 200 -> try {
                val response = JSONObject(it.body)
                val address = Address()
                // getString throws JSONException when any of the four keys is missing, so a reply
                // without country fails the whole call rather than giving a partial Address.
                address.street = response.getString("street")
                address.postalCode = response.getString("postal_code")
                address.city = response.getString("city")
                address.country = response.getString("country")
                // description is copied from fullAddress only after street, postal code, city and
                // country have been assigned from the reply.
                address.description = address.fullAddress
                Result.success(address)
            } catch (e: JSONException) {
                Logger.error("CarpoolApp", "getAddress", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
            else -> Result.failure(ApiException())
        }
    }
    result.onFailure { return Result.failure(it) }
    // Both lambdas above return from the function because onSuccess and onFailure are inline, and
    // a Result is always one or the other, so this throw is not reached.
    throw IllegalStateException()
}

fun ApiManager.getAutocompleteAddress(params: Bundle): Result<List<PoiSearchResultBean>> {
    val result = request("/address_predictions/", HttpMethod.GET, params, null, null, null, true)
    result.onSuccess {
        return when {
            it.code == 200 -> try {
                val list = mutableListOf<PoiSearchResultBean>()

                // optJSONArray gives null when "predictions" is absent or not an array, so such a
                // reply yields an empty list as success, not an error.
                JSONObject(it.body).optJSONArray("predictions")?.let { predictions ->
                    for (i in 0 until predictions.length()) {
                        val json = predictions.getJSONObject(i)

                        val poi = PoiSearchResultBean()
                        // description is required: one prediction without it throws and discards
                        // every prediction already parsed.
                        poi.description = json.getString("description")
                        if (json.has("place_id")) {
                            poi.placeId = json.getString("place_id")
                        }
                        // Position and address parts are set only when both coordinate keys exist,
                        // and optString gives empty strings for missing parts. For example
                        // {"description":"A","latitude":1,"longitude":2} gives position (1, 2)
                        // with an empty street, postal code, city and country.
                        if (json.has("latitude") && json.has("longitude")) {
                            poi.position = LatLng(json.getDouble("latitude"), json.getDouble("longitude"))
                            poi.street = json.optString("street")
                            poi.postalCode = json.optString("postal_code")
                            poi.city = json.optString("city")
                            poi.country = json.optString("country")
                        }

                        list.add(poi)
                    }
                }
                Result.success(list)
            } catch (e: JSONException) {
                Logger.error("CarpoolApp", "getAutocompleteAddress", e)
                CrashReporter.getInstance(Firebase).recordException(e)
                Result.failure(ApiException())
            }
            else -> Result.failure(ApiException())
        }
    }
    result.onFailure { return Result.failure(it) }
    throw IllegalStateException()
}
