package app.remoteconfig

import android.content.Context
import app.common.Event

/**
 * What the app keeps for the running process only, one per process: the event a ride is being
 * planned for, until the ride is saved.
 */
class RemoteConfig private constructor() {

    var event: Event? = null

    fun clear() {
        event = null
    }

    companion object {
        @Volatile
        private var instance: RemoteConfig? = null

        fun get(context: Context): RemoteConfig =
            instance ?: synchronized(this) { instance ?: RemoteConfig().also { instance = it } }
    }
}
