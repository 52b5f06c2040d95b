/*
 * Fetches the server-driven app configuration and turns it into a RemoteConfig. getRemoteConfig
 * sends the given Bundle as request parameters, accepts only a 200, and hands the parsed body to
 * parseRemoteConfig. Any JSONException from parsing is logged, recorded in Crashlytics and
 * returned as ApiException.
 */
package app.api

import analytics.ConnectionManager
import android.os.Bundle
import app.date.Logger
import model.RemoteConfig
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.ApiException
import org.json.JSONException
import org.json.JSONObject

/**
 * Non-200 statuses fail without reading the body.
 */
fun ApiClient.getRemoteConfig(params: Bundle): Result<RemoteConfig> {
    val result = request(
        graphPath = "/remote_config/",
        method = ConnectionManager.HttpMethod.GET,
        params = params,
    )

    return result.fold(
        onSuccess = { response ->
            if (response.statusCode != 200) {
                return Result.failure(ApiException())
            }

            return try {
                // Both a malformed body and a missing or unconvertible field inside
                // parseRemoteConfig end up in the catch below. For example, a non-numeric string
                // for seat_count_max lands there.
                val remoteConfig = JSONObject(response.body)
                Result.success(parseRemoteConfig(remoteConfig))
            } catch (e: JSONException) {
                Logger.logException("Belsavel", "getRemoteConfig", e)
                Firebase.crashlytics.recordException(e)
                Result.failure(ApiException())
            }
        },
        onFailure = { exception ->
            Result.failure(exception ?: ApiException())
        },
    )
}

@Throws(JSONException::class)
fun parseRemoteConfig(jsonResponse: JSONObject): RemoteConfig {
    // org.json getters coerce where they can: getInt accepts a numeric string or truncates a
    // double (12.9 gives 12), and getBoolean accepts the strings "true" and "false" in any case.
    // kycAcceptableDocuments is kept as the raw JSONArray.
    return RemoteConfig(
        detectedCountry = jsonResponse.getString("detected_country"),
        hasVehicleAirQualityFeature = jsonResponse.getBoolean("has_vehicle_air_quality_feature"),
        hasTransitPassFeature = jsonResponse.getBoolean("has_transit_pass_feature"),
        hasProofGeneratorFeature = jsonResponse.getBoolean("has_proof_generator_feature"),
        customerCareUserId = jsonResponse.getString("customer_care_user_id"),
        customerCareUserName = jsonResponse.getString("customer_care_user_name"),
        customerCareEmail = jsonResponse.getString("customer_care_email"),
        customerComplianceEmail = jsonResponse.getString("customer_compliance_email"),
        defaultMapCenterLat = jsonResponse.getDouble("default_map_center_lat"),
        defaultMapCenterLng = jsonResponse.getDouble("default_map_center_lng"),
        sponsorshipReward = jsonResponse.getString("sponsorship_reward"),
        addressSample = jsonResponse.getString("address_sample"),
        pickupEditAreaRadius = jsonResponse.getInt("pickup_edit_area_radius"),
        minimumUserAge = jsonResponse.getInt("minimum_user_age"),
        kycAcceptableDocuments = jsonResponse.getJSONArray("kyc_acceptable_documents"),
        hasKycFeature = jsonResponse.getBoolean("has_kyc_feature"),
        hasStrictKycPolicy = jsonResponse.optBoolean("has_strict_kyc_policy"),
        defaultRegularDepartureHour = jsonResponse.getInt("default_regular_departure_hour"),
        defaultRegularReturnHour = jsonResponse.getInt("default_regular_return_hour"),
        isUserGenderDiverseEnabled = jsonResponse.getBoolean("is_user_gender_diverse_enabled"),
        hasFrenchDriverBonusFeature = jsonResponse.getBoolean("has_french_driver_bonus_feature"),
        hasChallengesFeature = jsonResponse.getBoolean("has_challenges_feature"),
        faqUrl = jsonResponse.getString("faq_url"),
        hasCo2EquivalentFeature = jsonResponse.getBoolean("has_co2_equivalent_feature"),
        seatCountMax = jsonResponse.getInt("seat_count_max"),
        eulaUrl = jsonResponse.getString("eula_url"),
        dataPolicyUrl = jsonResponse.getString("data_policy_url"),
        minCarpoolDistance = jsonResponse.getInt("min_carpool_distance"),
        maxCarpoolDistance = jsonResponse.getInt("max_carpool_distance"),
        datadogSessionSampleRate = jsonResponse.getDouble("datadog_session_sample_rate"),
    )
}
