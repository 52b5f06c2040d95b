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
import app.api.NotificationApi
import app.coroutines.TaskAwaiter.await
import app.date.Logger
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import com.google.firebase.messaging.FirebaseMessaging
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException

/**
 * Registers the device's push token with the server for the signed-in user, and keeps it in the
 * settings once the server has it (an unset token means a registration is still needed).
 */
class BelsavelRegistrationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val apiManager: ApiManager,
    private val sessionStore: SessionStore,
    private val settingsStore: SettingsStore,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Without a signed-in user there is nobody to register the token for.
        if (!sessionStore.isLoggedIn()) return Result.success()
        val token = try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            Logger.error("Belsavel", "BelsavelRegistrationWorker token", e)
            return Result.retry()
        }
        val params = Bundle().apply { putString("fcm_token", token) }
        return when (val error = NotificationApi.registerToken(apiManager, params).exceptionOrNull()) {
            null -> {
                settingsStore.setFcmToken(token)
                Result.success()
            }
            is UnauthorizedException -> {
                Logger.error("Belsavel", "BelsavelRegistrationWorker UnauthorizedException", error)
                Result.failure()
            }
            else -> {
                Logger.error("Belsavel", "BelsavelRegistrationWorker ${error.javaClass.simpleName}", error)
                Result.retry()
            }
        }
    }

    companion object {
        private const val WORK_NAME = "fcm_registration"

        /** Registers now (once connected), replacing a registration that waits: the token changed. */
        fun enqueue(context: Context) = enqueue(context, ExistingWorkPolicy.REPLACE)

        /** Registers once connected, unless a registration already waits. */
        fun schedule(context: Context) = enqueue(context, ExistingWorkPolicy.KEEP)

        private fun enqueue(context: Context, policy: ExistingWorkPolicy) {
            val request = OneTimeWorkRequestBuilder<BelsavelRegistrationWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, policy, request)
        }
    }
}
