/*
 * Runs as a WorkManager coroutine job that reports a snapshot of device state to the backend
 * through apiManager.ping and maps the outcome to a WorkManager Result. While sessionStore reports
 * an upgrade in progress, nothing is sent and the work is retried. Each value goes into the Bundle
 * as a string, with booleans as "true" or "false". Network and API errors ask for a retry. An
 * unauthorized reply logs the user out and ends the work as failed, and any other error fails
 * without a retry.
 */
package fr.belsavel.belsavel.app.services

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.ApiManager
import app.database2.LogoutInteractor
import app.date.BatterySettings
import app.date.DeviceUtils
import app.date.DateUtils
import app.date.Logger
import app.date.PhoneSettings
import app.remoteconfig.SessionStore
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.NoInternetConnectionException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import java.util.Date

class PingWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters,
    private val sessionStore: SessionStore,
    private val dateUtils: DateUtils,
    private val apiManager: ApiManager,
    private val logoutInteractor: LogoutInteractor
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Returns retry rather than failure, so WorkManager runs the job again later with its
        // backoff.
        if (sessionStore.isUpgrading()) {
            Logger.debug("Belsavel", "PingTask DBManager.isUpgrading() Result.retry()")
            return Result.retry()
        }

        val parameters = Bundle()
        parameters.putString(
            "is_wifi_enabled",
            PhoneSettings.isWifiEnabled(appContext).toString()
        )
        parameters.putString(
            "is_power_saving_mode",
            BatterySettings.isPowerSaveActive(appContext).toString()
        )
        parameters.putString(
            "location_mode",
            DeviceUtils.getInstance(appContext).getLocationMode()
        )
        parameters.putString(
            "location_permission",
            PhoneSettings.getLocationPermission(appContext).name
        )
        parameters.putString(
            "is_hosts_file_corrupted",
            DeviceUtils.getInstance(appContext).isHostsFileCorrupted().toString()
        )
        parameters.putString(
            "is_device_rooted",
            DeviceUtils.getInstance(appContext).isDeviceRooted().toString()
        )
        parameters.putString(
            "is_device_emulated",
            DeviceUtils.getInstance(appContext).isDeviceEmulated().toString()
        )
        parameters.putString(
            "is_auto_time",
            PhoneSettings.isAutoTimeEnabled(appContext).toString()
        )
        parameters.putString(
            "is_auto_time_zone",
            PhoneSettings.isAutoTimeZoneEnabled(appContext).toString()
        )
        parameters.putString(
            "device_time",
            dateUtils.formatApi(Date(System.currentTimeMillis()))
        )
        parameters.putString(
            "is_tablet",
            DeviceUtils.getInstance(appContext).isTablet().toString()
        )
        parameters.putString(
            "has_sim_card",
            DeviceUtils.getInstance(appContext).hasSimCard().toString()
        )
        parameters.putString(
            "android_sim_states",
            DeviceUtils.getInstance(appContext).getSimStates().toString()
        )
        parameters.putString(
            "network_operator",
            DeviceUtils.getInstance(appContext).getNetworkOperator()
        )
        parameters.putString(
            "has_google_play_services",
            (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS).toString()
        )
        parameters.putString(
            "app_standby_bucket",
            DeviceUtils.getInstance(appContext).getAppStandbyBucket().toString()
        )
        parameters.putString(
            "google_advertising_id",
            DeviceUtils.getInstance(appContext).getGoogleAdvertisingId()
        )

        val result = apiManager.ping(parameters)
        return if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was already checked, and its value is
            // not used.
            result.getOrThrow()
            Result.success()
        } else {
            // The branches are tested in order, so an exception that matches several types takes
            // the first matching branch.
            when (val exception = result.exceptionOrNull()) {
                null -> Result.failure()
                is ApiException -> {
                    Logger.error("Belsavel", "PingTask ApiException", exception)
                    // ApiException, a missing connection and a poor network are treated as
                    // transient, and retry lets WorkManager schedule another attempt.
                    Result.retry()
                }
                is NoInternetConnectionException -> {
                    Logger.error("Belsavel", "PingTask NoInternetConnectionException", exception)
                    Result.retry()
                }
                is PoorNetworkException -> {
                    Logger.error("Belsavel", "PingTask PoorNetworkException", exception)
                    Result.retry()
                }
                is UnauthorizedException -> {
                    Logger.error("Belsavel", "PingTask UnauthorizedException", exception)
                    // The logout is tagged "ping", and the work then fails, so no retry follows an
                    // unauthorized reply.
                    logoutInteractor.logout("ping")
                    Result.failure()
                }
                else -> {
                    // Exceptions of any other type are logged and end the work without a retry.
                    Logger.error("Belsavel", "PingTask UnexpectedException", exception)
                    Result.failure()
                }
            }
        }
    }
}
