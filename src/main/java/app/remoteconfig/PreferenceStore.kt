package app.remoteconfig

import android.content.Context
import android.content.SharedPreferences

/**
 * Base of the stores kept in a SharedPreferences file of their own.
 */
abstract class PreferenceStore {

  lateinit var preferences: SharedPreferences

  /**
   * Opens the store's file; call once before any getter.
   */
  fun initialize(context: Context) {
    preferences = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE)
  }

  abstract fun getPreferencesName(): String
}
