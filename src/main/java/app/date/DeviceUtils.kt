package app.date

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * What the app tells the API and the checks about the device: its id, the app version, network,
 * location permission and mode, telephony, and the keyboard.
 */
class DeviceUtils private constructor(private val context: Context) {

    companion object {

        private lateinit var instance: DeviceUtils

        @JvmStatic
        fun getInstance(context: Context): DeviceUtils {
            // The application context keeps the singleton from holding a shorter-lived context.
            if (!this::instance.isInitialized) instance = DeviceUtils(context.applicationContext)
            return instance
        }
    }

    /**
     * For example "Belsavel/4.2.0 (Android 13; Google Pixel 7)".
     */
    fun getUserAgent(): String {
        return "Belsavel/${getAppVersion()} (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    /**
     * The version name, or an empty string when the package cannot be read.
     */
    fun getAppVersion(): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        } catch (error: PackageManager.NameNotFoundException) {
            ""
        }
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * True with either the precise or the approximate location permission.
     */
    fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Before Android 10 the foreground permission also covers the background.
     */
    fun hasBackgroundLocationPermission(): Boolean {
        return isLocationPermissionGranted() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            PhoneSettings.isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
    }

    /**
     * The user chose the approximate location, not the precise one.
     */
    fun hasApproximateLocationOnly(): Boolean {
        return PhoneSettings.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) && !PhoneSettings.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * "high_accuracy" with satellites and network, "sensors_only", "battery_saving" (network only)
     * or "off".
     */
    fun getLocationMode(): String {
        val locationManager = context.getSystemService(LocationManager::class.java) ?: return "off"
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return when {
            gps && network -> "high_accuracy"
            gps -> "sensors_only"
            network -> "battery_saving"
            else -> "off"
        }
    }

    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun hasSimCard(): Boolean {
        return context.getSystemService(TelephonyManager::class.java)?.simState == TelephonyManager.SIM_STATE_READY
    }

    /**
     * The TelephonyManager.SIM_STATE_* of each SIM slot.
     */
    fun getSimStates(): List<Int> {
        val telephonyManager = context.getSystemService(TelephonyManager::class.java) ?: return emptyList()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return listOf(telephonyManager.simState)
        @Suppress("DEPRECATION")
        return (0 until telephonyManager.phoneCount).map { telephonyManager.getSimState(it) }
    }

    fun getNetworkOperator(): String = context.getSystemService(TelephonyManager::class.java)?.networkOperatorName.orEmpty()

    /**
     * How much Android limits the app's background work (UsageStatsManager.STANDBY_BUCKET_*), or
     * -1 before Android 9.
     */
    fun getAppStandbyBucket(): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return -1
        return context.getSystemService(UsageStatsManager::class.java)?.appStandbyBucket ?: -1
    }

    fun isPlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    fun hideKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Pairing mode runs a foreground location service, which needs a location permission.
     */
    fun isPairingAllowed(): Boolean = isLocationPermissionGranted()

    /**
     * True when the hosts file maps some name other than localhost (ad blockers, traffic
     * redirection).
     */
    fun isHostsFileCorrupted(): Boolean {
        val hosts = java.io.File("/system/etc/hosts")
        if (!hosts.canRead()) return false
        return hosts.readLines()
            .map { it.substringBefore('#').trim() }
            .filter { it.isNotEmpty() }
            .any { line -> line.split(Regex("\\s+")).drop(1).any { it != "localhost" && it != "ip6-localhost" } }
    }

    /**
     * A su binary in one of the usual places, or a build signed with test keys.
     */
    fun isDeviceRooted(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) return true
        val paths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/bin/su", "/data/local/xbin/su")
        return paths.any { java.io.File(it).exists() }
    }

    fun isDeviceEmulated(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.PRODUCT.contains("sdk") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
    }

    /**
     * The advertising id from Google Play services, or an empty string when they cannot give one.
     * It blocks, so it is called off the main thread.
     */
    fun getGoogleAdvertisingId(): String {
        return try {
            com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
        } catch (error: Exception) {
            ""
        }
    }

    fun isApproximateLocationGranted(): Boolean = PhoneSettings.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun isFineLocationGranted(): Boolean = PhoneSettings.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The device in a few lines: maker and model, Android version, locale and location mode.
     */
    fun getSummary(): String = """
        device : ${Build.MANUFACTURER} ${Build.MODEL}
        android : ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})
        locale : ${java.util.Locale.getDefault()}
        locationMode : ${getLocationMode()}
    """.trimIndent()
}
