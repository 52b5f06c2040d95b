package app.date

import android.app.Application
import app.remoteconfig.SettingsStore
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient

/**
 * reCAPTCHA tokens for the calls that the server protects (sign-up, security wall, profile edits).
 * The client is fetched once, at start, and reused; without a client no token is sent.
 */
class RecaptchaManager(
    private val application: Application,
    settingsStore: SettingsStore,
    deviceUtils: DeviceUtils
) {
    private var client: RecaptchaClient? = null

    suspend fun fetchClient(): RecaptchaClient? {
        client?.let { return it }
        return try {
            Recaptcha.fetchClient(application, siteKey).also { client = it }
        } catch (e: Exception) {
            Logger.error("CarpoolApp", "RecaptchaManager.fetchClient", e)
            null
        }
    }

    /** Returns the token for the action, or null when no client or no token could be had. */
    suspend fun getRecaptchaToken(action: String): String? {
        val client = fetchClient() ?: return null
        return client.execute(RecaptchaAction.custom(action))
            .onFailure { Logger.error("CarpoolApp", "RecaptchaManager.getRecaptchaToken", it) }
            .getOrNull()
    }

    companion object {
        const val siteKey = "YOUR_RECAPTCHA_SITE_KEY"

        fun signUpAction(): String = RecaptchaAction.SIGNUP.action
    }
}
