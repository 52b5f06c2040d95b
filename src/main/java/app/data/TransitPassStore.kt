/*
 * Contract for caching transit pass resources, refreshing them remotely, tracking recorded or
 * viewed times by month, and deciding whether to show the info prompt.
 */
package app.data

import transitpass.TransitPassResource

interface TransitPassStore {
    fun recordTransitPassTime(isRecorded: Boolean)

    suspend fun fetchRemoteItems(): Result<ArrayList<TransitPassResource>>

    fun isMonthChanged(isRecorded: Boolean): Boolean

    fun shouldShowTransitInfo(): Boolean

    fun getCachedItems(): ArrayList<TransitPassResource>
}
