package stores

import android.content.Context
import app.remoteconfig.PreferenceStore

/**
 * The match whose copilot screen is open, so that the background work (location pushes, push
 * messages) knows that a carpool is running; null when none is.
 */
class PairingModeStore private constructor(context: Context) : PreferenceStore() {

  init {
    initialize(context)
  }

  override fun getPreferencesName() = "belsavel_pairing_mode"

  fun getPairingMatchId(): String? = preferences.getString("pairing_match_id", null)

  fun setPairingMatchId(matchId: String?) = preferences.edit().putString("pairing_match_id", matchId).apply()

  companion object {
    @Volatile
    private var instance: PairingModeStore? = null

    @JvmStatic
    fun getInstance(context: Context): PairingModeStore =
      instance ?: synchronized(this) {
        instance ?: PairingModeStore(context.applicationContext).also { instance = it }
      }
  }
}
