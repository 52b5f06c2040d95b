package sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import fr.belsavel.belsavel.app.services.PingWorker

/**
 * Answers the server's "ping" push: the device report of PingWorker is sent once the network is
 * there. A ping arriving while one waits replaces it.
 */
object PingHandler {
    private const val WORK_NAME = "ping"

    fun handle(context: Context) {
        val request = OneTimeWorkRequestBuilder<PingWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}
