/*
 * Answers device checks one at a time from platform services: permission grants, location
 * providers, global clock settings, wifi and notification state. No state is kept, so each call
 * reads afresh. isPhoneSettingsGood combines the location check with both clock checks. A missing
 * system service counts as off.
 */
package app.date

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * The device settings that carpool checks rely on: location, clock and notifications.
 */
object PhoneSettings {

    /**
     * The names are the values the API receives as location_permission.
     */
    enum class LocationPermission {
        background_precise,
        background_approximate,
        foreground_precise,
        foreground_approximate,
        denied,
    }

    /**
     * Used by every permission check here. Any result other than PERMISSION_GRANTED counts as not
     * granted, including a permission never asked for.
     */
    internal fun isGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun getLocationPermission(context: Context): LocationPermission {
        val precise = isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
        // Fine location implies coarse, so a grant of fine location alone still counts as
        // approximate.
        val approximate = precise || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Before Android 10 the foreground permission also covers the background.
        val background = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // denied is checked first so that a device before Android 10, where background is always
        // true, is not reported as background when nothing is granted. Example: fine location
        // granted and background refused on Android 10 gives foreground_precise.
        return when {
            !approximate -> LocationPermission.denied
            background && precise -> LocationPermission.background_precise
            background -> LocationPermission.background_approximate
            precise -> LocationPermission.foreground_precise
            else -> LocationPermission.foreground_approximate
        }
    }

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        // No LocationManager means location is reported as off.
        val locationManager = context.getSystemService(LocationManager::class.java) ?: return false
        // Either provider is enough here, while isLocationModeHighAccuracy needs both.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun isNetworkProviderEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(LocationManager::class.java) ?: return false
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Both satellites and network positioning on.
     */
    @JvmStatic
    fun isLocationModeHighAccuracy(context: Context): Boolean {
        val locationManager = context.getSystemService(LocationManager::class.java) ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun isAutoTimeEnabled(context: Context): Boolean {
        // A setting that cannot be read falls back to 0, so it counts as off.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
    }

    @JvmStatic
    fun isAutoTimeZoneEnabled(context: Context): Boolean {
        return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1
    }

    /**
     * Location on and the clock set by the network, so positions and times match the server's.
     */
    @JvmStatic
    fun isPhoneSettingsGood(context: Context): Boolean {
        // Stops at the first check that fails.
        return isLocationEnabled(context) && isAutoTimeEnabled(context) && isAutoTimeZoneEnabled(context)
    }

    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean {
        // Read through the application context; a missing wifi service counts as off.
        val wifiManager = context.applicationContext.getSystemService(WifiManager::class.java) ?: return false
        return wifiManager.isWifiEnabled
    }

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        // Only the app-wide switch is read; single notification channels are not looked at.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
