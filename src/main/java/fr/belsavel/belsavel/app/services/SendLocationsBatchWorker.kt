package fr.belsavel.belsavel.app.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import bd.SessionManager
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.NoInternetConnectionException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import org.json.JSONException
import rh.DateFormats
import app.date.Logger
import wc.ApiClient
import wc.LocationSync
import xc.LocationDatabase
import xc.LocationRepository

class SendLocationsBatchWorker(
    private val context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Logger.log("Ridewell", "SendLocationsBatchTask.doInBackground")

        // -1 marks an absent extra. The default threshold is 50 pending locations.
        var minCount = inputData.getInt("extra_min_count", -1)
        if (minCount == -1) {
            minCount = 50
        }

        val jsonArray = LocationDatabase.dao(context).pendingLocationsJson()

        // Nothing pending means success with no network call.
        if (jsonArray.length() <= 0)
            return Result.success()

        try {
            // Element 0 is read as the oldest pending location.
            val oldestSavedLocationTime = jsonArray
                .getJSONObject(0)
                .getString("date")

            Logger.log(
                "Ridewell",
                "SendLocationsBatchTask  oldestLocation time = $oldestSavedLocationTime"
            )
            // 14,400,000 ms is 4 hours. Once the oldest location is that old, the threshold drops
            // to 0 and any pending count is uploaded. An unparseable date counts as time 0, which
            // also forces the upload.
            if (System.currentTimeMillis() - (DateFormats.parse(oldestSavedLocationTime)?.time
                    ?: 0) >= 14400000L
            ) {
                minCount = 0
            }
        } catch (cause: JSONException) {
            // A missing or malformed date keeps the current threshold.
            Logger.logError("Ridewell", "SendLocationsBatchTask JSONException", cause)
        }

        if (jsonArray.length() < minCount)
            return Result.success()

        val result =
            LocationSync.upload(ApiClient.get(context), jsonArray)

        // Only a successful upload marks rows as sent, using the value the upload returned.
        if (result.isSuccess) {
            LocationRepository.markSent(LocationDatabase.dao(context), result.getOrThrow())
        }

        val exception = result.exceptionOrNull()
        // Bad request, API and network errors ask WorkManager to retry. Unauthorized is passed to
        // SessionManager and fails without retry. Any other exception reports success, so it is
        // not retried.
        return when {
            exception == null -> {
                Result.success()
            }
            exception is BadRequestException -> {
                Logger.logError("Ridewell", "SendLocationsBatchTask BadRequestException", exception)
                Result.retry()
            }
            exception is ApiException -> {
                Logger.logError("Ridewell", "SendLocationsBatchTask ApiException", exception)
                Result.retry()
            }
            exception is NoInternetConnectionException -> {
                Logger.logError("Ridewell", "SendLocationsBatchTask NoInternetConnectionException", exception)
                Result.retry()
            }
            exception is PoorNetworkException -> {
                Logger.logError("Ridewell", "SendLocationsBatchTask PoorNetworkException",
                    exception)
                Result.retry()
            }
            exception is UnauthorizedException -> {
                SessionManager(applicationContext).handleUnauthorized()
                Logger.logError("Ridewell", "SendLocationsBatchTask UnauthorizedException",
                    exception)
                Result.failure()
            }
            else -> Result.success()
        }
    }

    companion object {}
}
