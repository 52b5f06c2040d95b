/*
 * Caches remote configuration values in a named preference file and serves them through typed
 * getters. When a key has not been stored, each getter falls back to the in-memory defaults table.
 * saveRemoteConfig writes every field of a RemoteConfig under fixed keys, and clearAll removes
 * those same keys so reads return to defaults. getInstance shares one store built from the
 * application context. Each key is written and read with a single type, and doubles are kept as
 * raw long bits because the preference API has no double type.
 */
package app.remoteconfig

import android.content.Context
import org.json.JSONArray
import model.RemoteConfig

class RemoteConfigStore(context: Context) : PreferenceStore() {

  companion object {

    private lateinit var instance: RemoteConfigStore

    /**
     * Each value's runtime type is the one its getter casts to (Boolean, Int, Double, Float or
     * String), so reading a key through the wrong getter, or reading a key absent here, makes the
     * cast throw. Keys must be kept in step across this table, clearAll and saveRemoteConfig.
     */
    val defaults = hashMapOf(
      Pair("detected_country", "fr"),
      Pair("has_vehicle_air_quality_feature", true),
      Pair("has_transit_pass_feature", true),
      Pair("has_proof_generator_feature", true),
      Pair("customer_care_user_id", "00000000-0000-0000-0000-000000000000"),
      Pair("customer_care_user_name", "Sam Example"),
      Pair("customer_care_email", "care@company.example"),
      Pair("customer_compliance_email", "compliance@company.example"),
      Pair("default_map_center_lat", 48.856614),
      Pair("default_map_center_lng", 2.352221),
      Pair("sponsorship_reward", "5€"),
      Pair("address_sample", "1 rue Exemple, Paris"),
      Pair("pickup_edit_area_radius", 500),
      Pair("minimum_user_age", 18),
      Pair("kyc_acceptable_documents", "[\"identity_card\", \"passport\", \"resident_card\"]"),
      Pair("has_kyc_feature", true),
      Pair("has_strict_kyc_policy", true),
      Pair("default_regular_departure_hour", 8),
      Pair("default_regular_return_hour", 18),
      Pair("is_user_gender_diverse_enabled", false),
      Pair("has_french_driver_bonus_feature", false),
      Pair("has_challenges_feature", true),
      Pair("faq_url", "https://faq.company.example/"),
      Pair("has_co2_equivalent_feature", false),
      Pair("seat_count_max", 5),
      Pair("eula_url", "https://eula.company.example"),
      Pair("data_policy_url", "https://data-policy.company.example"),
      Pair("min_carpool_distance", 1500),
      Pair("max_carpool_distance", 100000),
      Pair("datadog_session_sample_rate", 30f),
    )

    /**
     * The first call builds the store from the application context, so the companion never holds
     * an activity; later calls ignore their argument and return that same instance.
     */
    fun getInstance(context: Context): RemoteConfigStore {
      if (!this::instance.isInitialized) instance = RemoteConfigStore(context.applicationContext)
      return instance
    }
  }

  /**
   * Runs the base-class setup with the given context during construction, before any getter can
   * read preferences.
   */
  init {
    initialize(context)
  }

  override fun getPreferencesName() = "belsavel_remote_config"

  /**
   * Removes exactly the keys that saveRemoteConfig writes. Afterwards every getter returns its
   * default and isCountryDetected is false. apply changes the in-memory values at once and writes
   * to disk in the background.
   */
  fun clearAll() = with(preferences.edit()) {
    remove("detected_country")
    remove("has_vehicle_air_quality_feature")
    remove("has_transit_pass_feature")
    remove("has_proof_generator_feature")
    remove("customer_care_user_id")
    remove("customer_care_user_name")
    remove("customer_care_email")
    remove("customer_compliance_email")
    remove("default_map_center_lat")
    remove("default_map_center_lng")
    remove("sponsorship_reward")
    remove("address_sample")
    remove("pickup_edit_area_radius")
    remove("minimum_user_age")
    remove("kyc_acceptable_documents")
    remove("has_kyc_feature")
    remove("has_strict_kyc_policy")
    remove("default_regular_departure_hour")
    remove("default_regular_return_hour")
    remove("is_user_gender_diverse_enabled")
    remove("has_french_driver_bonus_feature")
    remove("has_challenges_feature")
    remove("faq_url")
    remove("has_co2_equivalent_feature")
    remove("seat_count_max")
    remove("eula_url")
    remove("data_policy_url")
    remove("min_carpool_distance")
    remove("max_carpool_distance")
    remove("datadog_session_sample_rate")
    apply()
  }

  /**
   * Stringifies whatever type is stored, otherwise the default. A key found in neither place
   * yields the text "null".
   */
  fun getAnyAsString(preferenceKey: String): String = preferences.all[preferenceKey]?.toString() ?: defaults[preferenceKey].toString()
  fun getBoolean(preferenceKey: String) = preferences.getBoolean(preferenceKey, defaults[preferenceKey] as Boolean)
  // Doubles are stored as their raw long bits
  fun getDouble(preferenceKey: String) = Double.fromBits(preferences.getLong(preferenceKey, (defaults[preferenceKey] as Double).toRawBits()))
  fun getFloat(preferenceKey: String) = preferences.getFloat(preferenceKey, defaults[preferenceKey] as Float)
  fun getInt(preferenceKey: String) = preferences.getInt(preferenceKey, defaults[preferenceKey] as Int)
  /**
   * Parses the stored text, or the default list text, as a JSON array; text that is not a JSON
   * array makes the constructor throw JSONException.
   */
  fun getJsonArray(preferenceKey: String) = JSONArray(getString(preferenceKey))
  fun getString(preferenceKey: String) = preferences.getString(preferenceKey, defaults[preferenceKey] as String)!!
  /**
   * True only after saveRemoteConfig has stored a country. The value in the defaults table does
   * not count, and clearAll makes this false again.
   */
  val isCountryDetected get() = preferences.contains("detected_country")

  /**
   * Keeps all 64 bits of a double, so fromBits returns exactly the saved coordinate with no
   * rounding.
   */
  private fun Double.toRawBits() = java.lang.Double.doubleToRawLongBits(this)
  private fun Double.Companion.fromBits(bits: Long) = java.lang.Double.longBitsToDouble(bits)

  /**
   * Writes all fields in one edit, each with the type its getter expects. The coordinates go in as
   * long bits for getDouble, the document list goes in through toString so getJsonArray can parse
   * it, and the sample rate is narrowed to Float for getFloat.
   */
  fun saveRemoteConfig(remoteConfigBean: RemoteConfig) = with(preferences.edit()) {
    putString("detected_country", remoteConfigBean.detectedCountry)
    putBoolean("has_vehicle_air_quality_feature", remoteConfigBean.hasVehicleAirQualityFeature)
    putBoolean("has_transit_pass_feature", remoteConfigBean.hasTransitPassFeature)
    putBoolean("has_proof_generator_feature", remoteConfigBean.hasProofGeneratorFeature)
    putString("customer_care_user_id", remoteConfigBean.customerCareUserId)
    putString("customer_care_user_name", remoteConfigBean.customerCareUserName)
    putString("customer_care_email", remoteConfigBean.customerCareEmail)
    putString("customer_compliance_email", remoteConfigBean.customerComplianceEmail)
    putLong("default_map_center_lat", remoteConfigBean.defaultMapCenterLat.toRawBits())
    putLong("default_map_center_lng", remoteConfigBean.defaultMapCenterLng.toRawBits())
    putString("sponsorship_reward", remoteConfigBean.sponsorshipReward)
    putString("address_sample", remoteConfigBean.addressSample)
    putInt("pickup_edit_area_radius", remoteConfigBean.pickupEditAreaRadius)
    putInt("minimum_user_age", remoteConfigBean.minimumUserAge)
    putString("kyc_acceptable_documents", remoteConfigBean.kycAcceptableDocuments.toString())
    putBoolean("has_kyc_feature", remoteConfigBean.hasKycFeature)
    putBoolean("has_strict_kyc_policy", remoteConfigBean.hasStrictKycPolicy)
    putInt("default_regular_departure_hour", remoteConfigBean.defaultRegularDepartureHour)
    putInt("default_regular_return_hour", remoteConfigBean.defaultRegularReturnHour)
    putBoolean("is_user_gender_diverse_enabled", remoteConfigBean.isUserGenderDiverseEnabled)
    putBoolean("has_french_driver_bonus_feature", remoteConfigBean.hasFrenchDriverBonusFeature)
    putBoolean("has_challenges_feature", remoteConfigBean.hasChallengesFeature)
    putString("faq_url", remoteConfigBean.faqUrl)
    putBoolean("has_co2_equivalent_feature", remoteConfigBean.hasCo2EquivalentFeature)
    putInt("seat_count_max", remoteConfigBean.seatCountMax)
    putString("eula_url", remoteConfigBean.eulaUrl)
    putString("data_policy_url", remoteConfigBean.dataPolicyUrl)
    putInt("min_carpool_distance", remoteConfigBean.minCarpoolDistance)
    putInt("max_carpool_distance", remoteConfigBean.maxCarpoolDistance)
    putFloat("datadog_session_sample_rate", remoteConfigBean.datadogSessionSampleRate.toFloat())
    apply()
  }
}
