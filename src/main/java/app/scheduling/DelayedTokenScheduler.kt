/*
 * Schedules a delayed stop of the work tied to a StartStopToken, 90 minutes by default, and lets a
 * pending stop be cancelled. A lock-guarded map links each token to its runnable. Through that
 * map, cancel can find the runnable and withdraw it from the RunnableScheduler.
 */
package app.scheduling

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

class DelayedTokenScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {

    private val lock = Any()
    /**
     * Keyed by token; every read and write goes through the lock.
     */
    private val tokenRunnables = LinkedHashMap<StartStopToken, Runnable>()

    fun cancel(token: StartStopToken) {
        // Only the map removal runs under the lock; a token with no entry is ignored.
        val runnable = synchronized(lock) { tokenRunnables.remove(token) }
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }

    fun schedule(token: StartStopToken) {
        val runnable = Runnable { launchToken(token) }
        // A second schedule for the same token replaces the map entry, but the earlier runnable
        // stays scheduled and cancel no longer reaches it.
        synchronized(lock) { tokenRunnables.put(token, runnable) }
        runnableScheduler.scheduleWithDelay(delayMillis, runnable)
    }

    private fun launchToken(token: StartStopToken) {
        launcher.stopWorkWithReason(token, 3)
    }
}
