package model

import org.json.JSONArray

/**
 * The settings the server sends for the user's country: which features are on, support contacts,
 * map defaults, carpool distance bounds and document URLs. Names follow the API's keys.
 */
data class RemoteConfig(
    val detectedCountry: String,
    val hasVehicleAirQualityFeature: Boolean,
    val hasTransitPassFeature: Boolean,
    val hasProofGeneratorFeature: Boolean,
    val customerCareUserId: String,
    val customerCareUserName: String,
    val customerCareEmail: String,
    val customerComplianceEmail: String,
    val defaultMapCenterLat: Double,
    val defaultMapCenterLng: Double,
    val sponsorshipReward: String,
    val addressSample: String,
    val pickupEditAreaRadius: Int,
    val minimumUserAge: Int,
    val kycAcceptableDocuments: JSONArray,
    val hasKycFeature: Boolean,
    val hasStrictKycPolicy: Boolean,
    val defaultRegularDepartureHour: Int,
    val defaultRegularReturnHour: Int,
    val isUserGenderDiverseEnabled: Boolean,
    val hasFrenchDriverBonusFeature: Boolean,
    val hasChallengesFeature: Boolean,
    val faqUrl: String,
    val hasCo2EquivalentFeature: Boolean,
    val seatCountMax: Int,
    val eulaUrl: String,
    val dataPolicyUrl: String,
    val minCarpoolDistance: Int,
    val maxCarpoolDistance: Int,
    val datadogSessionSampleRate: Double
)
