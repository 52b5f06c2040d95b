// Stand-in for the Branch attribution SDK (not served by the registry): events go to the system log.
package io.branch.referral.util

import android.content.Context
import android.util.Log

class BranchEvent(private val eventName: String) {
    fun logEvent(@Suppress("UNUSED_PARAMETER") context: Context): Boolean {
        Log.i("Branch", "event $eventName")
        return true
    }
}
