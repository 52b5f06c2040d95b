/*
 * A single process-wide store, built by getInstance, keeps the event in its own preferences file;
 * saveEvent overwrites all ten keys together in one edit.
 */
package stores

import android.content.Context
import app.remoteconfig.PreferenceStore

/**
 * The event that a magic link brought in (name, place, start time, image), kept until the user
 * signs up or opens it.
 */
class EventStore private constructor(context: Context) : PreferenceStore() {

  init {
    initialize(context)
  }

  override fun getPreferencesName() = "belsavel_event"

  fun saveEvent(
    name: String,
    address: String,
    latitude: String,
    longitude: String,
    startTime: String,
    image: String,
    street: String,
    postalCode: String,
    city: String,
    country: String
  ) = with(preferences.edit()) {
    putString("name", name)
    putString("address", address)
    putString("latitude", latitude)
    putString("longitude", longitude)
    putString("start_time", startTime)
    putString("image", image)
    putString("street", street)
    putString("postal_code", postalCode)
    putString("city", city)
    putString("country", country)
    // apply saves in the background, and reads made right after still see the new values through
    // the same preferences.
    apply()
  }

  companion object {
    @Volatile
    private var instance: EventStore? = null

    /**
     * Double-checked locking on a volatile field; keeping only the application context stops
     * activities from leaking through the singleton.
     */
    @JvmStatic
    fun getInstance(context: Context): EventStore =
      instance ?: synchronized(this) { instance ?: EventStore(context.applicationContext).also { instance = it } }
  }
}
