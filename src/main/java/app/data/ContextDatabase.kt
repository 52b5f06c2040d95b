package app.data

import android.content.Context
import app.remoteconfig.RemoteConfig
import app.common.Event

// Delegates to the singleton instance obtained from the given context.
class ContextDatabase(private val context: Context) : DatabaseAccess {

    /**
     * Looks the instance up on every call instead of caching it.
     */
    override fun getDao(): Event? {
        return RemoteConfig.get(context).event
    }

    override fun clearDatabase(): Unit {
        RemoteConfig.get(context).clear()
    }
}
