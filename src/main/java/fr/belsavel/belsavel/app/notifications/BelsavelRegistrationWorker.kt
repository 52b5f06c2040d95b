package fr.belsavel.belsavel.app.notifications

import android.content.Context
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.api.ApiManager
import app.api.updateUser
import app.date.Logger
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException

/**
 * WorkManager worker that registers this device's FCM token with the server for the signed-in
 * user, and keeps the token once the server has accepted it.
 */
class BelsavelRegistrationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val apiManager: ApiManager,
    private val sessionStore: SessionStore,
    private val settingsStore: SettingsStore
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val userId = sessionStore.userId ?: return Result.failure()
        val token = try {
            Tasks.await(FirebaseMessaging.getInstance().token)
        } catch (e: Exception) {
            Logger.error("Belsavel", "BelsavelRegistrationWorker token", e)
            return Result.retry()
        }
        val params = Bundle().apply { putString("fcm_token", token) }
        return apiManager.updateUser(params, userId).fold(
            onSuccess = {
                settingsStore.setFcmToken(token)
                Result.success()
            },
            onFailure = { if (it is UnauthorizedException) Result.failure() else Result.retry() }
        )
    }

    companion object {
        private const val WORK_NAME = "belsavel_registration"

        /** Registers the current token now, replacing a registration still waiting (new token). */
        fun enqueue(context: Context) = start(context, ExistingWorkPolicy.REPLACE)

        /** Registers the token unless a registration is already waiting. */
        fun schedule(context: Context) = start(context, ExistingWorkPolicy.KEEP)

        private fun start(context: Context, policy: ExistingWorkPolicy) {
            val request = OneTimeWorkRequestBuilder<BelsavelRegistrationWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, policy, request)
        }
    }
}
