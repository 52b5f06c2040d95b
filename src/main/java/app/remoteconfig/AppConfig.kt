package app.remoteconfig

import android.content.Context

/**
 * Debug settings that make the ticket checker answer with a chosen error instead of asking the
 * API. Off unless enabled; each code is "no_error" until another is chosen.
 */
class AppConfig private constructor(context: Context) : PreferenceStore() {

  companion object {

    private lateinit var instance: AppConfig

    fun get(context: Context): AppConfig {
      // The application context keeps the singleton from holding a shorter-lived context.
      if (!this::instance.isInitialized) instance = AppConfig(context.applicationContext)
      return instance
    }
  }

  init {
    initialize(context)
  }

  override fun getPreferencesName() = "belsavel_debug_ticket_checker"

  fun isEnabled() = preferences.getBoolean("enabled", false)

  fun ticketCheckErrorCode() = preferences.getString("ticket_check_error_code", null) ?: "no_error"

  fun driverErrorCode() = preferences.getString("driver_error_code", null) ?: "no_error"

  fun passengerErrorCode() = preferences.getString("passenger_error_code", null) ?: "no_error"
}
