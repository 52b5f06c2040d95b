/*
 * Loads the vehicle catalogue, a JSON array of brands, each with its nested models, parsed into
 * VehicleBrand objects holding their VehicleModel lists. The two private parsers run only from
 * getVehicleModels, and a missing required key aborts the whole list with ApiException.
 */
package app.api

import app.date.Logger
import analytics.ConnectionManager.HttpMethod
import app.vehicle.VehicleBrand
import app.vehicle.VehicleModel
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A non-200 status gives ApiException without reading the body.
 */
fun ApiClient.getVehicleModels(): Result<List<VehicleBrand>> {
    val response = request("/vehicle_models/", HttpMethod.GET, null, null, null, null, true)
    return if (response.isSuccess) {
        val apiResponse = response.getOrThrow()
        if (apiResponse.statusCode != 200) {
            Result.failure(ApiException())
        } else {
            val vehicleList = ArrayList<VehicleBrand>()
            try {
                val array = JSONArray(apiResponse.body)
                for (i in 0 until array.length()) {
                    val vehicleBrandJsonObj = array.getJSONObject(i)
                    vehicleList.add(parseVehicleBrand(vehicleBrandJsonObj))
                }
                Result.success(vehicleList)
            } catch (e: JSONException) {
                Logger.logException("CarpoolApp", "getVehiclesList", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        }
    } else {
        Result.failure(response.exceptionOrNull() ?: ApiException())
    }
}

/**
 * Each brand needs id, name and models. Its models are appended to the brand's own list in server
 * order.
 */
private fun parseVehicleBrand(obj: JSONObject): VehicleBrand {
    return VehicleBrand().apply {
        id = obj.getInt("id")
        name = obj.getString("name")
        val jsonModels = obj.getJSONArray("models")
        for (i in 0 until jsonModels.length()) {
            models.add(parseVehicleModel(jsonModels.getJSONObject(i)))
        }
    }
}

private fun parseVehicleModel(obj: JSONObject): VehicleModel {
    return VehicleModel().apply {
        id = obj.getInt("id")
        name = obj.getString("name")
        // category_id and category_name are optional and default to 0 and an empty string.
        categoryId = obj.optInt("category_id")
        categoryName = obj.optString("category_name")
    }
}
