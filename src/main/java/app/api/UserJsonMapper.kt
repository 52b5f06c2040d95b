/*
 * Copies the fields shared by every user JSON object onto a UserBean, which both parseUser
 * functions in UserApi.kt start from. Required keys use get* and throw JSONException when missing,
 * and optional ones use opt* with defaults such as -1 for unknown counts.
 */
package app.api

import app.date.DateUtils
import app.date.Logger
import user.UserBean
import app.vehicle.VehicleInfo
import org.json.JSONObject

fun fillUserBean(jsonResponse: JSONObject, userBaseBean: UserBean, dateUtils: DateUtils) {
    userBaseBean.uuid = jsonResponse.getString("user_uuid")
    userBaseBean.firstName = jsonResponse.getString("first_name")
    userBaseBean.age = jsonResponse.optInt("age", -1)
    // gender, interest and the three pref_ enums call valueOf with no fallback. An unknown name
    // therefore throws IllegalArgumentException, which the callers' JSONException handlers do not
    // catch.
    userBaseBean.gender = UserBean.Gender.valueOf(jsonResponse.optString("gender", "unknown"))
    // The null fallback makes pictureUrl null, not an empty string, when picture_url is absent.
    userBaseBean.pictureUrl = jsonResponse.optString("picture_url", null)
    userBaseBean.biography = jsonResponse.optString("biography")
    userBaseBean.interest = UserBean.Interest.valueOf(jsonResponse.optString("interest", "unknown"))
    // The connection time and the registration date are set only when present, so otherwise those
    // fields keep the bean's initial values.
    if (jsonResponse.has("last_api_connection_time")) {
        userBaseBean.lastApiConnectionTime = dateUtils.parseApi(jsonResponse.getString("last_api_connection_time"))
    }
    val registrationDateStr = jsonResponse.optString("registration_date")
    if (!registrationDateStr.isNullOrEmpty()) {
        userBaseBean.registrationDate = dateUtils.parseApi(registrationDateStr)
    }
    userBaseBean.responseRate = jsonResponse.optDouble("response_rate", -1.0)
    userBaseBean.carpoolCount = jsonResponse.optInt("carpool_count", -1)
    // rank is the one enum here with a fallback. An unknown name is logged and becomes RANK_0.
    userBaseBean.rank = try {
        UserBean.Rank.valueOf(jsonResponse.optString("rank", "RANK_0"))
    } catch (e: IllegalArgumentException) {
        Logger.e("CarpoolApp", "UserApiManager rank IllegalArgumentException")
        UserBean.Rank.RANK_0
    }
    userBaseBean.isAmbassador = jsonResponse.optBoolean("is_ambassador", false)
    userBaseBean.prefAmbiance = UserBean.Ambiance.valueOf(jsonResponse.optString("pref_ambiance", "unknown"))
    userBaseBean.prefSmoking = UserBean.Smoking.valueOf(jsonResponse.optString("pref_smoking", "unknown"))
    userBaseBean.prefDiscussion = UserBean.Discussion.valueOf(jsonResponse.optString("pref_discussion", "unknown"))
    userBaseBean.emailVerified = jsonResponse.optBoolean("email_verified", false)
    userBaseBean.phoneVerified = jsonResponse.optBoolean("phone_verified", false)
    // Connected providers are appended to the bean's existing list.
    if (jsonResponse.has("token_providers_connected")) {
        val array = jsonResponse.getJSONArray("token_providers_connected")
        val length = array.length()
        for (i in 0 until length) {
            userBaseBean.tokenProvidersConnected.add(array.getString(i))
        }
    }
    if (jsonResponse.has("vehicle_model") && !jsonResponse.isNull("vehicle_model")) {
        val jsonVehicleModel = jsonResponse.getJSONObject("vehicle_model")
        val vehicleInfo = VehicleInfo().apply {
            brandId = jsonVehicleModel.getInt("brand_id")
            brandName = jsonVehicleModel.getString("brand_name")
            modelId = jsonVehicleModel.getInt("model_id")
            modelName = jsonVehicleModel.getString("model_name")
            categoryId = jsonVehicleModel.optInt("category_id")
            categoryName = jsonVehicleModel.optString("category_name")
            // Plate, colour, seat count and air-quality class come from the user object, not from
            // vehicle_model. vehicle_color is required and throws when missing.
            plate = jsonResponse.optString("vehicle_plate")
            color = jsonResponse.getString("vehicle_color")
            seatCount = jsonResponse.optInt("vehicle_seat_count", 0)
            airQualityClass = jsonResponse.optString("vehicle_air_quality_class")
        }
        userBaseBean.vehicle = vehicleInfo
    }
    userBaseBean.prefFavoritesUsersOnly = jsonResponse.optBoolean("pref_favorites_users_only", false)
    // rating has no fallback, so an absent rating becomes NaN, the optDouble default.
    userBaseBean.rating = jsonResponse.optDouble("rating")
    userBaseBean.ratingsCount = jsonResponse.optInt("ratings_count", 0)
}
