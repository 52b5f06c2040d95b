// Stand-in for Google Play services' fused location provider (play-services-location): its work is
// done by Google Play services, which these machines lack, so the real client never answers. This
// one hands on to Android's own LocationManager (the GPS, network and fused providers' last known
// locations and updates), which Robolectric lets a test or the start set, and answers through the
// served play-services-tasks. Only the members the app calls.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Looper
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context.applicationContext)
}

class LocationRequest private constructor(
    val intervalMillis: Long,
    val priority: Int,
    val minUpdateIntervalMillis: Long,
    val maxUpdateDelayMillis: Long,
    val maxUpdates: Int,
    val minUpdateDistanceMeters: Float
) {
    class Builder(private val intervalMillis: Long) {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        private var minUpdateIntervalMillis = intervalMillis
        private var maxUpdateDelayMillis = 0L
        private var maxUpdates = Int.MAX_VALUE
        private var minUpdateDistanceMeters = 0f

        fun setPriority(priority: Int) = apply { this.priority = priority }
        fun setMinUpdateIntervalMillis(millis: Long) = apply { minUpdateIntervalMillis = millis }
        fun setMaxUpdateDelayMillis(millis: Long) = apply { maxUpdateDelayMillis = millis }
        fun setMaxUpdates(count: Int) = apply { maxUpdates = count }
        fun setMinUpdateDistanceMeters(meters: Float) = apply { minUpdateDistanceMeters = meters }

        fun build() = LocationRequest(
            intervalMillis, priority, minUpdateIntervalMillis, maxUpdateDelayMillis,
            maxUpdates, minUpdateDistanceMeters
        )
    }

    // Android's quality levels carry the same numbers as Play services' priorities.
    internal fun toCompat(): LocationRequestCompat =
        LocationRequestCompat.Builder(intervalMillis)
            .setQuality(priority)
            .setMinUpdateIntervalMillis(minOf(minUpdateIntervalMillis, intervalMillis))
            .setMaxUpdateDelayMillis(maxUpdateDelayMillis)
            .setMaxUpdates(maxUpdates)
            .setMinUpdateDistanceMeters(minUpdateDistanceMeters)
            .build()
}

abstract class LocationCallback {
    abstract fun onLocationResult(locationResult: LocationResult)
}

class LocationResult(val locations: MutableList<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()

    companion object {
        // Updates asked for with a PendingIntent come from LocationManager, which puts the fix
        // under KEY_LOCATION_CHANGED.
        @JvmStatic
        fun hasResult(intent: Intent?): Boolean =
            intent?.hasExtra(LocationManager.KEY_LOCATION_CHANGED) == true

        @JvmStatic
        @Suppress("DEPRECATION")
        fun extractResult(intent: Intent): LocationResult? =
            intent.getParcelableExtra<Location>(LocationManager.KEY_LOCATION_CHANGED)
                ?.let { LocationResult(mutableListOf(it)) }
    }
}

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListenerCompat>()

    // The providers a priority reads, best first; those the device has and are on.
    private fun providers(priority: Int): List<String> {
        val order = if (priority == Priority.PRIORITY_HIGH_ACCURACY) {
            listOf(LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER, LocationManager.NETWORK_PROVIDER)
        } else {
            listOf(LocationManager.FUSED_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        }
        val present = locationManager.allProviders
        return order.filter { it in present && locationManager.isProviderEnabled(it) }
    }

    val lastLocation: Task<Location>
        get() = Tasks.forResult(
            providers(Priority.PRIORITY_HIGH_ACCURACY)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        )

    // A fresh fix from the best provider that is on; null when location is off, as Play services
    // answers then.
    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken): Task<Location> {
        val source = TaskCompletionSource<Location>()
        val provider = providers(priority).firstOrNull()
        if (provider == null || !LocationManagerCompat.isLocationEnabled(locationManager)) {
            source.setResult(null)
            return source.task
        }
        val signal = CancellationSignal()
        cancellationToken.onCanceledRequested { signal.cancel() }
        LocationManagerCompat.getCurrentLocation(locationManager, provider, signal, Runnable::run) {
            source.trySetResult(it)
        }
        return source.task
    }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        removeLocationUpdates(callback)
        val provider = providers(request.priority).firstOrNull() ?: LocationManager.GPS_PROVIDER
        val listener = LocationListenerCompat { callback.onLocationResult(LocationResult(mutableListOf(it))) }
        listeners[callback] = listener
        LocationManagerCompat.requestLocationUpdates(locationManager, provider, request.toCompat(), listener, looper)
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { LocationManagerCompat.removeUpdates(locationManager, it) }
        return Tasks.forResult(null)
    }

    // Each fix is broadcast to the PendingIntent under LocationManager.KEY_LOCATION_CHANGED, which
    // LocationResult.extractResult reads.
    fun requestLocationUpdates(request: LocationRequest, pendingIntent: PendingIntent): Task<Void> {
        val provider = providers(request.priority).firstOrNull() ?: LocationManager.GPS_PROVIDER
        locationManager.requestLocationUpdates(
            provider, request.intervalMillis, request.minUpdateDistanceMeters, pendingIntent
        )
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void> {
        locationManager.removeUpdates(pendingIntent)
        return Tasks.forResult(null)
    }
}
