package events

import android.os.Bundle
import app.remoteconfig.SettingsStore
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/** Reports, once per install, the first opportunity that a user without carpools receives. */
object FirstOpportunityTracker {

    /**
     * Logs "first_opportunity", with the seconds since the match was created when that time is
     * known, and remembers that it was tracked.
     */
    fun track(settingsStore: SettingsStore, matchCreatedAt: Long?) {
        val bundle = Bundle()
        matchCreatedAt?.let { bundle.putLong("delay_seconds", (System.currentTimeMillis() - it) / 1000) }
        Firebase.analytics.logEvent("first_opportunity", bundle)
        settingsStore.setFirstOpportunityTracked(true)
    }
}
