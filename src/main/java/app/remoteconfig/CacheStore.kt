package app.remoteconfig

import android.app.Application

/**
 * What the user has already seen or received once since onboarding, so each first-time tip or
 * event happens only once.
 */
class CacheStore(application: Application) : PreferenceStore() {

  init {
    initialize(application)
  }

  override fun getPreferencesName() = "belsavel_post_onboarding_events"

  private fun get(key: String) = preferences.getBoolean(key, false)

  private fun set(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

  /**
   * The timeline tip shown after onboarding.
   */
  fun isCompleted() = get("timeline_completed")

  fun setCompleted(completed: Boolean) = set("timeline_completed", completed)

  fun wasFirstChatRoomsSeen() = get("first_chat_rooms_seen")

  fun saveFirstChatRoomsSeen(seen: Boolean) = set("first_chat_rooms_seen", seen)

  fun wasFirstFavoriteUsersSeen() = get("first_favorite_users_seen")

  fun saveFirstFavoriteUsersSeen(seen: Boolean) = set("first_favorite_users_seen", seen)

  fun wasFirstAccountSeen() = get("first_account_seen")

  fun saveFirstAccountSeen(seen: Boolean) = set("first_account_seen", seen)

  fun isFirstMatchNotificationReceived() = get("first_match_notification_received")

  fun setFirstMatchNotificationReceived(received: Boolean) = set("first_match_notification_received", received)
}
