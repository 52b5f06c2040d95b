/*
 * Implements the ticket-check repository in two modes chosen by AppConfig.isEnabled(): when it is
 * false, checks go to ApiManager on the IO dispatcher; when it is true, no request is made and
 * each check returns fixed coordinates or an exception picked by a configured error code. Both
 * modes pad every check to at least two seconds through waitMinimumDelay, measured from the start
 * of the check. Device facts come from DeviceUtils, and getCurrentLocation2 reads the fused
 * location provider, falls back to the cached location and reports each failure step to
 * Crashlytics.
 */
package app.data

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import app.api.ApiManager
import app.api.ticketChecking
import app.api.ticketCheckingDriver
import app.api.ticketCheckingPassenger
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import app.date.DeviceUtils
import app.date.Logger
import app.date.PhoneSettings
import app.remoteconfig.AppConfig
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.app.exceptions.IdentityDocumentRequiredException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerDriverLocationException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerDriverStoppedException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerNotTogetherException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerOtherException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerPassengerLocationException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerPassengerTimeoutCurrentLocationException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerPassengerTimeoutLastCachedLocationException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerPassengerTimeoutLastCachedLocationNullException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerPassengerTimeoutLastCachedLocationToOldException
import fr.belsavel.belsavel.app.exceptions.UnnamedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Holds no mutable state of its own; every call reads AppConfig afresh, so a config change takes
 * effect on the next check.
 */
class TicketCheckerRepositoryImpl(
    private val context: Context,
    private val apiManager: ApiManager,
    private val dbManager: DatabaseManager,
    private val deviceUtils: DeviceUtils
) : TicketCheckerRepository {

    // Blocks until at least two seconds have passed since startMillis.
    private fun waitMinimumDelay(startMillis: Long) {
        // Polls in 100 ms steps and exits only once more than 2000 ms have elapsed, so it can
        // overshoot by up to one step. Example: after a 1500 ms request it sleeps about five more
        // times; after a 3000 ms request the body never runs.
        while (2000L >= System.currentTimeMillis() - startMillis) {
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
        }
    }

    // Maps a configured error code to the exception it stands for, or null when none applies.
    private fun errorFromCode(errorCode: String): Exception? {
        // Fixed coordinates used only by the not-together exception.
        val targetLocation = LatLng(48.791502, 2.401952)
        val currentLocation = LatLng(48.837535, 2.322426)
        // Any code not listed here, including no_error, maps to null, which callers treat as
        // success.
        return when (errorCode) {
            "unnamed_error" -> UnnamedException(
                title = "Vérifier votre numéro de téléphone (DEBUG)",
                description = "Pour valider votre covoiturage, une nouvelle vérification de votre numéro de téléphone est nécessaire. Merci de votre compréhension. (DEBUG)"
            )

            "ticket_checker_other_error" -> TicketCheckerOtherException()
            "ticket_checker_passenger_identity_required_error" -> IdentityDocumentRequiredException()

            "ticket_checker_passenger_location_error" -> TicketCheckerPassengerLocationException()
            "ticket_checker_driver_stopped" -> TicketCheckerDriverStoppedException()
            "ticket_checker_driver_location_error" -> TicketCheckerDriverLocationException()
            "ticket_checker_not_together" -> TicketCheckerNotTogetherException(
                targetLocation = targetLocation,
                currentLocation = currentLocation
            )

            else -> null
        }
    }

    override fun isTicketCheckerEnabled(): Boolean {
        return deviceUtils.isTablet()
    }

    override suspend fun checkTicketLocations(
        ticketId: String,
        queryParams: Bundle
    ): Result<Pair<LatLng?, LatLng?>> {
        // Taken before any work, so the two-second floor includes the network time rather than
        // being added after it.
        val startMillis = System.currentTimeMillis()
        if (!AppConfig.get(context).isEnabled()) {
            return withContext(Dispatchers.IO) {
                val result = apiManager.ticketChecking(queryParams)
                // The ticket is saved to address history only on a successful response, replacing
                // any existing entry, and before the padding delay.
                result.onSuccess {
                    AddressHistoryRepository.saveTicketChecked(
                        dbManager = dbManager,
                        location = ticketId,
                        replaceIfExists = true
                    )
                }
                waitMinimumDelay(startMillis)
                result
            }
        }
        // In config mode only the exact code no_error saves the ticket; an unrecognised code still
        // ends in success below but skips this save. The save runs on the caller's dispatcher, not
        // inside the IO context.
        if (AppConfig.get(context).ticketCheckErrorCode() == "no_error") {
            AddressHistoryRepository.saveTicketChecked(
                dbManager = dbManager,
                location = ticketId,
                replaceIfExists = true
            )
        }
        // The blocking wait is moved to IO so the caller's thread is not stalled for two seconds.
        withContext(Dispatchers.IO) {
            waitMinimumDelay(startMillis)
        }
        val error = errorFromCode(AppConfig.get(context).ticketCheckErrorCode())
        return if (error == null) {
            Result.success(
                value = Pair(
                    LatLng(48.791502, 2.401952),
                    LatLng(48.791467, 2.401973)
                )
            )
        } else {
            Result.failure(error)
        }
    }

    override fun isNetworkAvailable(): Boolean {
        return deviceUtils.isNetworkAvailable()
    }

    /**
     * Same two-mode shape as checkTicketLocations, but nothing is saved and the simulated outcome
     * comes from driverErrorCode().
     */
    override suspend fun getDriverLocation(queryParams: Bundle): Result<LatLng> {
        val startMillis = System.currentTimeMillis()
        if (!AppConfig.get(context).isEnabled()) {
            return withContext(Dispatchers.IO) {
                val result = apiManager.ticketCheckingDriver(queryParams)
                waitMinimumDelay(startMillis)
                result
            }
        }
        withContext(Dispatchers.IO) {
            waitMinimumDelay(startMillis)
        }
        // Uses the same mapping as the ticket check: ticket_checker_driver_stopped gives
        // TicketCheckerDriverStoppedException, and an unknown code gives the fixed coordinate.
        val error = errorFromCode(AppConfig.get(context).driverErrorCode())
        return if (error == null) {
            Result.success(
                value = LatLng(
                    48.790481,
                    2.402462
                )
            )
        } else {
            Result.failure(error)
        }
    }

    /**
     * Mirrors getDriverLocation, using ticketCheckingPassenger and passengerErrorCode() instead.
     */
    override suspend fun getPassengerLocation(queryParams: Bundle): Result<LatLng> {
        val startMillis = System.currentTimeMillis()
        if (!AppConfig.get(context).isEnabled()) {
            return withContext(Dispatchers.IO) {
                val result = apiManager.ticketCheckingPassenger(queryParams)
                waitMinimumDelay(startMillis)
                result
            }
        }
        withContext(Dispatchers.IO) {
            waitMinimumDelay(startMillis)
        }
        val error = errorFromCode(AppConfig.get(context).passengerErrorCode())
        return if (error == null) {
            Result.success(
                value = LatLng(
                    48.790701,
                    2.402391
                )
            )
        } else {
            Result.failure(error)
        }
    }

    /**
     * Wraps the SIM state list from DeviceUtils in a JSON array, one number per entry; an empty
     * list gives an empty array.
     */
    override fun getTicketsJson(): JSONArray {
        return JSONArray(deviceUtils.getSimStates())
    }

    override fun getDeviceId(): String {
        return deviceUtils.getDeviceId()
    }

    override fun getAppVersion(): String {
        return deviceUtils.getAppVersion()
    }

    /**
     * Lint's missing-permission warning is suppressed; the permission is checked at runtime
     * through hasLocationPermission before the provider is used.
     */
    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation2(): Location? {
        // Tasks.await throws when called on the main thread, so the whole lookup runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            // Without permission the result is null at once, with no logging or Crashlytics
            // report.
            if (hasLocationPermission()) {
                val fusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(context)
                try {
                    // Asks for one fresh high-accuracy fix; the cancellation token source is not
                    // kept, so the request is never cancelled from here.
                    val locationTask = fusedLocationClient.getCurrentLocation(
                        Priority.PRIORITY_HIGH_ACCURACY,
                        CancellationTokenSource().token
                    )
                    // Waits up to 15 s; a timeout goes to the fallback below, while a failed task
                    // or an interrupt raises ExecutionException or InterruptedException, which are
                    // not caught here and reach the caller.
                    Tasks.await<Location?>(
                        locationTask,
                        15000L,
                        TimeUnit.MILLISECONDS
                    )
                    Logger.log(
                        "Carpool",
                        "TicketCheckerRepository.GetCurrentLocation() current location found"
                    )
                    // The task is complete here, so reading result does not block; it can still be
                    // null when the provider has no fix.
                    locationTask.result
                } catch (e: TimeoutException) {
                    // The timeout length is stored as a custom key first, so the report carries
                    // the limit that was hit.
                    Firebase.crashlytics.setCustomKey(
                        "TIME_OUT_DURATION_CURRENT_LOCATION",
                        15000L
                    )
                    Firebase.crashlytics.recordException(TicketCheckerPassengerTimeoutCurrentLocationException())
                    Logger.log(
                        "Carpool",
                        "TicketCheckerRepository.GetCurrentLocation() current location NOT found"
                    )
                    // Falls back to the provider's last known location with a shorter 5 s limit,
                    // keeping the worst case near 20 s in total.
                    val fallbackLocation = try {
                        val locationTask = fusedLocationClient.lastLocation
                        Tasks.await<Location?>(
                            locationTask,
                            5000,
                            TimeUnit.MILLISECONDS
                        )
                        locationTask.result
                    } catch (e: TimeoutException) {
                        Firebase.crashlytics.setCustomKey("TIME_OUT_DURATION_LAST_LOCATION", 5000L)
                        Firebase.crashlytics.recordException(TicketCheckerPassengerTimeoutLastCachedLocationException())
                        Logger.log(
                            "Carpool",
                            "TicketCheckerRepository.GetCurrentLocation() last cached location NOT found"
                        )
                        // Leaves the whole withContext block with null, skipping the null and age
                        // checks below.
                        return@withContext null
                    }
                    return@withContext if (fallbackLocation == null) {
                        Logger.log(
                            "Carpool",
                            "TicketCheckerRepository.GetCurrentLocation() last cached location NULL"
                        )
                        Firebase.crashlytics.recordException(TicketCheckerPassengerTimeoutLastCachedLocationNullException())
                        fallbackLocation
                    } else {
                        Logger.log(
                            "Carpool",
                            "TicketCheckerRepository.GetCurrentLocation() last cached location found"
                        )
                        // A cached fix is kept only if it is at most 300000 ms old: one taken
                        // 240000 ms ago is returned, and one taken 360000 ms ago gives null.
                        if (System.currentTimeMillis() - fallbackLocation.time <= 300000L) {
                            fallbackLocation
                        } else {
                            Firebase.crashlytics.setCustomKey(
                                "DELAY_FOR_VALID_LOCATION",
                                300000
                            )
                            Firebase.crashlytics.recordException(TicketCheckerPassengerTimeoutLastCachedLocationToOldException())
                            Logger.log(
                                "Carpool",
                                "TicketCheckerRepository.GetCurrentLocation() last cached location found but to old"
                            )
                            null
                        }
                    }
                }
            } else {
                null
            }
        }
    }

    override fun getLocationSettings(): PhoneSettings.LocationPermission {
        return PhoneSettings.getLocationPermission(context)
    }

    /**
     * Public but not part of the interface; getCurrentLocation2 uses it as its permission gate.
     */
    fun hasLocationPermission(): Boolean {
        return deviceUtils.isLocationPermissionGranted()
    }

    override fun getLocationMode(): String = deviceUtils.getLocationMode()

    override fun isTablet(): Boolean = deviceUtils.isTablet()

    override fun hasSimCard(): Boolean = deviceUtils.hasSimCard()

    override fun getSimStates(): List<Int> = deviceUtils.getSimStates()

    override fun getNetworkOperator(): String = deviceUtils.getNetworkOperator()
}
