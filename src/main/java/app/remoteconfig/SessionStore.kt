package app.remoteconfig

import android.app.Application
import android.content.pm.ApplicationInfo
import bean.AccountBean
import security.OtpSession
import java.util.Date

/**
 * The signed-in user's session: the API token and user id, and the sign-in or sign-up request
 * that is waiting for its code.
 */
class SessionStore(private val application: Application) : PreferenceStore() {

  init {
    initialize(application)
  }

  override fun getPreferencesName() = "belsavel_session"

  var userId: String?
    get() = preferences.getString("user_id", null)
    set(value) = preferences.edit().putString("user_id", value).apply()

  /**
   * The token sent as "Authorization: Token …"; null when signed out.
   */
  fun getToken(): String? = preferences.getString("token", null)

  fun setToken(token: String?) = preferences.edit().putString("token", token).apply()

  fun hasSession(): Boolean = !getToken().isNullOrEmpty()

  /**
   * A token alone is not enough: the user id comes with the profile that follows it.
   */
  fun isLoggedIn(): Boolean = hasSession() && !userId.isNullOrEmpty()

  /**
   * Drops the token, the user id and any request still waiting for its code.
   */
  fun clearSession() = preferences.edit().clear().apply()

  /**
   * Keeps a sign-in that waits for its code, so the security wall can resume it.
   */
  fun saveSession(otpSession: OtpSession) = with(preferences.edit()) {
    putString("otp_credentials", otpSession.credentials.name)
    putLong("otp_created_at", otpSession.createdAt.time)
    putString("otp_token", otpSession.otpToken)
    putString("otp_phone_number", otpSession.phoneNumber)
    apply()
  }

  fun pendingRide(): OtpSession? {
    val otpToken = preferences.getString("otp_token", null) ?: return null
    return OtpSession(
      credentials = OtpSession.Credentials.valueOf(preferences.getString("otp_credentials", null)!!),
      createdAt = Date(preferences.getLong("otp_created_at", 0L)),
      otpToken = otpToken,
      phoneNumber = preferences.getString("otp_phone_number", null)!!,
    )
  }

  fun clearPendingRide() = with(preferences.edit()) {
    remove("otp_credentials")
    remove("otp_created_at")
    remove("otp_token")
    remove("otp_phone_number")
    apply()
  }

  /**
   * Keeps a sign-up that waits for the phone number step.
   */
  fun saveAccount(accountBean: AccountBean) = with(preferences.edit()) {
    putString("signup_token", accountBean.token)
    putLong("signup_created_at", accountBean.createdAt.time)
    apply()
  }

  fun pendingSignupRequest(): AccountBean? {
    val token = preferences.getString("signup_token", null) ?: return null
    return AccountBean(token, Date(preferences.getLong("signup_created_at", 0L)))
  }

  fun clearPendingSignupRequest() = with(preferences.edit()) {
    remove("signup_token")
    remove("signup_created_at")
    apply()
  }

  fun setNeedsRefresh(needsRefresh: Boolean) = preferences.edit().putBoolean("needs_refresh", needsRefresh).apply()

  fun isBrazeSynced(): Boolean = preferences.getBoolean("braze_synced", false)

  fun setBrazeSynced(synced: Boolean) = preferences.edit().putBoolean("braze_synced", synced).apply()

  fun isReleaseBuild(): Boolean = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0

  /** Whether the app was opened from a link of its URL scheme; cleared when that screen is left. */
  fun setLaunchedFromUrlScheme(launched: Boolean) = preferences.edit().putBoolean("launched_from_url_scheme", launched).apply()

  /**
   * True between a database upgrade, which drops the cached tables, and the rebuild that refills them.
   */
  fun isUpgrading(): Boolean = preferences.getBoolean("needs_refresh", false)
}
