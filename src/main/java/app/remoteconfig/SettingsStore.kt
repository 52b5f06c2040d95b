package app.remoteconfig

import wallet.PaymentAmount
import android.app.Application
import androidx.core.content.pm.PackageInfoCompat

/**
 * The app's own settings: the API server, deep-link data kept for later, and what was already
 * shown or tracked.
 */
class SettingsStore(application: Application) : PreferenceStore() {

  companion object {

    /**
     * [name, base url] of the production API; request paths begin with "/".
     */
    val productionServer = arrayOf("production", "https://api.rideshare.example")
  }

  init {
    initialize(application)
  }

  override fun getPreferencesName() = "belsavel_settings"

  // ----- server -----

  /**
   * [name, base url] of the API server in use: production unless setServerUrls chose another.
   */
  fun getServerUrls(): Array<String> = arrayOf(
    preferences.getString("server_name", null) ?: productionServer[0],
    preferences.getString("server_url", null) ?: productionServer[1],
  )

  fun setServerUrls(name: String, url: String) = with(preferences.edit()) {
    putString("server_name", name)
    putString("server_url", url)
    apply()
  }

  // ----- first launch and deep links -----

  var isFirstLaunch: Boolean
    get() = preferences.getBoolean("first_launch", true)
    set(value) = preferences.edit().putBoolean("first_launch", value).apply()

  val installReferralBranch: String?
    get() = preferences.getString("install_referral_branch", null)

  fun setCampaign(campaign: String?) = preferences.edit().putString("campaign", campaign).apply()

  fun setPromoCode(promoCode: String?) = preferences.edit().putString("promo_code", promoCode).apply()

  fun getStoredPromoCode(): String? = preferences.getString("promo_code", null)

  fun setMatchInviteUuid(uuid: String?) = preferences.edit().putString("match_invite_uuid", uuid).apply()

  /**
   * Epoch milliseconds of the invited match's day.
   */
  fun setMatchDay(day: Long) = preferences.edit().putLong("match_day", day).apply()

  fun setTokenProvider(provider: String) = preferences.edit().putString("token_provider", provider).apply()

  /**
   * Adds a sign-in provider to those the start screen offers; none is ever removed.
   */
  fun addShowTokenProvider(provider: String) {
    val providers = preferences.getStringSet("show_token_providers", emptySet())!!.toMutableSet()
    providers.add(provider)
    preferences.edit().putStringSet("show_token_providers", providers).apply()
  }

  /** The ids of the sign-in providers added with addShowTokenProvider. */
  fun getShowTokenProviders(): Set<String> = preferences.getStringSet("show_token_providers", emptySet())!!

  // ----- account -----

  fun getSessionToken(): String? = preferences.getString("session_token", null)

  fun clearSessionToken() = preferences.edit().remove("session_token").apply()

  fun setContact(contact: String?) = preferences.edit().putString("contact", contact).apply()

  fun setLastUserRefresh(time: Long) = preferences.edit().putLong("last_user_refresh", time).apply()

  fun markRegistrationScheduled() = preferences.edit().putBoolean("registration_scheduled", true).apply()

  fun getFcmToken(): String? = preferences.getString("fcm_token", null)

  // ----- pause -----

  fun isPaused(): Boolean = preferences.getBoolean("paused", false)

  fun getPauseEndTime(): Long = preferences.getLong("pause_end_time", 0L)

  // ----- transit passes -----

  fun getRecordedPassTime(): Long = preferences.getLong("recorded_pass_time", 0L)

  fun setRecordedPassTime(time: Long) = preferences.edit().putLong("recorded_pass_time", time).apply()

  fun getViewedPassTime(): Long = preferences.getLong("viewed_pass_time", 0L)

  fun setViewedPassTime(time: Long) = preferences.edit().putLong("viewed_pass_time", time).apply()

  fun setPassesUpdated(updated: Boolean) = preferences.edit().putBoolean("passes_updated", updated).apply()

  // ----- shown once -----

  fun isShown(key: String): Boolean = preferences.getBoolean("shown_$key", false)

  fun markShown(key: String) = preferences.edit().putBoolean("shown_$key", true).apply()

  fun isPagerSmoothScroll(): Boolean = preferences.getBoolean("pager_smooth_scroll", false)

  fun setPagerSmoothScroll(smooth: Boolean) = preferences.edit().putBoolean("pager_smooth_scroll", smooth).apply()

  fun isFirstOpportunityTracked(): Boolean = preferences.getBoolean("first_opportunity_tracked", false)

  // ----- home and hub -----

  fun lastHubVisitTime(): Long = preferences.getLong("last_hub_visit_time", 0L)

  fun saveLastHubVisitTime(time: Long) = preferences.edit().putLong("last_hub_visit_time", time).apply()

  fun hasNewFavorites(): Boolean = preferences.getBoolean("new_favorites", false)

  val lastRefreshStartTime: Long
    get() = preferences.getLong("last_refresh_start_time", 0L)

  var lastNotifiedVersionCode: Int
    get() = preferences.getInt("last_notified_version_code", 0)
    set(value) = preferences.edit().putInt("last_notified_version_code", value).apply()

  fun clearLastNotifiedVersion() = preferences.edit().remove("last_notified_version_code").apply()

  private val installedVersionCode =
    PackageInfoCompat.getLongVersionCode(application.packageManager.getPackageInfo(application.packageName, 0))

  /** The store offered (and the hub noted) a newer version than the one installed. */
  fun hasUpdateToInstall() = lastNotifiedVersionCode > installedVersionCode

  // ----- chat -----

  fun getDisplayedChatRoomUuid(): String? = preferences.getString("displayed_chat_room_uuid", null)

  fun isChatNotificationDisabled(): Boolean = preferences.getBoolean("chat_notification_disabled", false)

  // ----- pairing mode -----

  fun lastPairingRideId(): String? = preferences.getString("last_pairing_ride_id", null)

  fun saveLastPairingRide(rideUuid: String?) = preferences.edit().putString("last_pairing_ride_id", rideUuid).apply()

  fun lastMockTime(): Long = preferences.getLong("last_mock_time", 0L)

  fun saveMockTime(time: Long) = preferences.edit().putLong("last_mock_time", time).apply()

  // ----- wallet -----

  /** Keeps the last wallet balance read from the server. */
  fun saveSettings(balance: PaymentAmount) = preferences.edit()
    .putInt("wallet_amount", balance.amount)
    .putString("wallet_currency", balance.currency)
    .apply()

  /** The last wallet balance read from the server; an empty euro wallet before the first one. */
  fun getSettings(): PaymentAmount =
    PaymentAmount(preferences.getInt("wallet_amount", 0), preferences.getString("wallet_currency", null) ?: "EUR")

  /** Set once the card has been confirmed (secure mode), so the ticket check can resume. */
  var isSecureModeReady: Boolean
    get() = preferences.getBoolean("secure_mode_ready", false)
    set(value) = preferences.edit().putBoolean("secure_mode_ready", value).apply()

  /** Set when the card confirmation (secure mode) failed; the ticket check shows the failure once. */
  var isSecureModeFailed: Boolean
    get() = preferences.getBoolean("secure_mode_failed", false)
    set(value) = preferences.edit().putBoolean("secure_mode_failed", value).apply()

  /** Session recording (UXCam), on unless switched off in the debug screen. */
  fun isUxCamEnabled(): Boolean = preferences.getBoolean("uxcam_enabled", true)

  fun setUxCamEnabled(enabled: Boolean) = preferences.edit().putBoolean("uxcam_enabled", enabled).apply()

  /** Drops every setting: the next start is a first launch on the default server. */
  fun reset() = preferences.edit().clear().apply()

  /** The last match opened from the hub, with its rank under its ride; null until one is opened. */
  var lastClickedMatch: models.MatchClickPosition?
    get() {
      val matchId = preferences.getString("last_clicked_match_id", null) ?: return null
      return models.MatchClickPosition(matchId, preferences.getInt("last_clicked_match_position", 0))
    }
    set(value) {
      if (value == null) {
        preferences.edit().remove("last_clicked_match_id").remove("last_clicked_match_position").apply()
      } else {
        preferences.edit().putString("last_clicked_match_id", value.matchId)
            .putInt("last_clicked_match_position", value.position).apply()
      }
    }

  fun setFirstOpportunityTracked(tracked: Boolean) =
    preferences.edit().putBoolean("first_opportunity_tracked", tracked).apply()

  fun setFcmToken(token: String?) = preferences.edit().putString("fcm_token", token).apply()
}
