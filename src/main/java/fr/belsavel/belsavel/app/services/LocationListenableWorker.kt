package fr.belsavel.belsavel.app.services

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rh.LocationSettings
import app.date.Logger
import xc.LocationDatabase
import xc.LocationRepository
import kotlin.math.abs

/**
 * Worker that asks for a short burst of fused location updates and completes once one delivered
 * batch has been written to the database.
 */
class LocationListenableWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : ListenableWorker(context, workerParams) {

    private val task get() = this

    @SuppressLint("MissingPermission")
    override fun startWork(): ListenableFuture<Result> {
        Logger.log("Ridewell", "LocationListenableWorker.startWork()")

        // The returned future completes only through completer: failure when permission or
        // location mode is off, success after a delivered batch has been processed.
        return CallbackToFutureAdapter.getFuture { completer ->
            requestLocationUpdates(task, completer)
        }
    }

    private fun requestLocationUpdates(
        task: LocationListenableWorker,
        completer: CallbackToFutureAdapter.Completer<Result>
    ): Any? =
        if (task.hasLocationPermission()) {
            // With location mode off, fail at once rather than request updates.
            if (LocationSettings.locationMode(task.context) != "off") {
                val fusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(task.context)

                // Callbacks run on the main looper, so insertLocations moves the database work
                // onto Dispatchers.IO.
                val locationCallback = createLocationCallback(task, completer)
                completer.addCancellationListener(
                    { fusedLocationProviderClient.removeLocationUpdates(locationCallback) },
                    ContextCompat.getMainExecutor(task.context)
                )
                fusedLocationProviderClient.requestLocationUpdates(
                    createLocationRequest(),
                    locationCallback,
                    Looper.getMainLooper()
                )
            } else {
                Logger.log("Ridewell", "LocationListenableWorker STOP because LocationMode=off")
                completer.set(Result.failure())
            }

        } else {
            Logger.log(
                "Ridewell",
                "LocationListenableWorker STOP because locationPermission=off"
            )
            completer.set(Result.failure())
        }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) ==
                PackageManager.PERMISSION_GRANTED
    }


    private fun createLocationCallback(
        task: LocationListenableWorker,
        completer: CallbackToFutureAdapter.Completer<Result>
    ): LocationCallback {
        return object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                Logger.log("Ridewell", "LocationListenableWorker location $locationResult")
                LocationServices.getFusedLocationProviderClient(task.context)
                    .removeLocationUpdates(this)
                task.insertLocations(locationResult.locations, completer)
            }
        }
    }


    companion object {
        private const val PROVIDER_FREQUENCY = 30000L
    }

    /**
     * Base interval 30 s, fastest 150 s, batching delay up to 360 s, at most 5 updates. Distance 0
     * lets stationary fixes through.
     */
    private fun createLocationRequest(): LocationRequest {
        val builder = LocationRequest.Builder(PROVIDER_FREQUENCY)
        builder.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
        builder.setGranularity(0)
        builder.setMinUpdateDistanceMeters(0F)
        builder.setMaxUpdates(5)
        builder.setMinUpdateIntervalMillis(150000L)
        builder.setMaxUpdateDelayMillis(360000L)
        return builder.build()
    }

    private fun insertLocations(
        list: MutableList<Location>,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                Logger.log("Ridewell", "LocationListenableWorker.insertLocation ${list.size}")
                for (location in list) {
                    Logger.log("Ridewell", "LocationListenableWorker.insertLocation($location)")
                    val dao = LocationDatabase.dao(context)
                    // Re-read per location, so a location stored earlier in the same batch becomes
                    // the comparison point for the next one.
                    val oldLocation = dao.lastLocation()
                    if (oldLocation == null) {
                        LocationRepository.insert(LocationDatabase.dao(context), location)
                    } else {
                        // Store only if the position moved enough or more than an hour has passed
                        val proximity =
                            abs(oldLocation.latitude - location.latitude) + abs(oldLocation.longitude - location.longitude) > 0.001

                        // 60 * 60 * 1000 = 3,600,000 ms, one hour between Location.time values in
                        // epoch milliseconds.
                        val safeInterval = location.time - oldLocation.time > 60 * 60 * 1000

                        val safeToInsert = proximity || safeInterval

                        if (safeToInsert) {
                            LocationRepository.insert(LocationDatabase.dao(context), location)
                            Logger.log("Ridewell", "LocationListenableWorker.insertLocation(true)")
                        } else {
                            Logger.log(
                                "Ridewell",
                                "LocationListenableWorker.insertLocation(false)"
                            )
                        }
                    }
                }
            }
            Logger.log("Ridewell", "LocationListenableWorker.completer.set(Result.success())")
            // Set after the whole batch is handled, even when no location passed the filter.
            completer.set(Result.success())
        }
    }
}
