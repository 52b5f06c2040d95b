/*
 * Reads the newest last-known position from the device's enabled providers and posts it, with
 * accuracy, fix time and location settings, to the server. doWork turns the outcome into a
 * WorkManager result: no position ends the work, an unauthorized answer logs the user out and ends
 * it, and any other error asks for a retry. Only one request waits at a time under a single unique
 * name.
 */
package fr.belsavel.belsavel.app.services

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.api.ApiManager
import app.api.sendCurrentLocation
import app.database2.LogoutInteractor
import app.date.DateUtils
import app.date.DeviceUtils
import app.date.Logger
import app.date.PhoneSettings
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import java.util.Date

/**
 * Answers the server's "retrieve_location" push: sends the device's last known position to the
 * current-location endpoint, with the same device context as the pairing-mode pushes.
 */
class RetrieveLocationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val apiManager: ApiManager,
    private val dateUtils: DateUtils,
    private val logoutInteractor: LogoutInteractor,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val location = lastKnownLocation()
        if (location == null) {
            Logger.info("Belsavel", "RetrieveLocationWorker no location available")
            return Result.failure()
        }
        val params = Bundle().apply {
            putString("accuracy", location.accuracy.toString())
            putString("latitude", location.latitude.toString())
            putString("longitude", location.longitude.toString())
            // Location.time is when the fix was measured, which can be well before this push
            // arrived.
            putString("date", dateUtils.formatApi(Date(location.time)))
            putString("location_mode", DeviceUtils.getInstance(applicationContext).getLocationMode())
            putString("location_permission", PhoneSettings.getLocationPermission(applicationContext).name)
            // isMock exists from Android 12 (VERSION_CODES.S); older versions only have the
            // deprecated isFromMockProvider, whose warning is suppressed.
            @Suppress("DEPRECATION")
            putString("is_from_mock_provider", (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock else location.isFromMockProvider).toString())
        }
        val result = apiManager.sendCurrentLocation(params)
        return when (val error = result.exceptionOrNull()) {
            null -> Result.success()
            is UnauthorizedException -> {
                Logger.error("Belsavel", "RetrieveLocationWorker UnauthorizedException", error)
                // Not retried, since the same session would be refused again; the user is logged
                // out instead.
                logoutInteractor.logout("retrieve_location")
                Result.failure()
            }
            else -> {
                Logger.error("Belsavel", "RetrieveLocationWorker ${error.javaClass.simpleName}", error)
                // Other errors, such as network failures, are retried with WorkManager's default
                // backoff.
                Result.retry()
            }
        }
    }

    /**
     * The most recent fix among the enabled providers, or null without a location permission or
     * without any fix.
     */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        // Checked first because getLastKnownLocation throws a SecurityException without
        // permission; the MissingPermission suppression relies on this.
        if (!DeviceUtils.getInstance(applicationContext).isLocationPermissionGranted()) return null
        val locationManager = applicationContext.getSystemService(LocationManager::class.java) ?: return null
        // getProviders(true) lists only enabled providers, each of which may have no fix, so nulls
        // are dropped and the newest time wins. Example: gps at time 1000 and network at 5000
        // gives the network fix; no fixes gives null.
        return locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    companion object {
        private const val WORK_NAME = "retrieve_location"

        /**
         * A high-priority push asks for the position at once; otherwise the work waits for a
         * network connection. A request arriving while one waits replaces it.
         */
        fun enqueue(context: Context, highPriority: Boolean) {
            val builder = OneTimeWorkRequestBuilder<RetrieveLocationWorker>()
            // A high-priority request has no constraint, so it may run offline; a failed send then
            // falls into the retry branch.
            if (!highPriority) {
                builder.setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            }
            // REPLACE cancels a waiting request, so the latest push's priority is the one applied.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, builder.build())
        }
    }
}
