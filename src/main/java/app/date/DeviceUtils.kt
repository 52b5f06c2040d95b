package app.date

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * What the app tells the API and the checks about the device: its id, the app version, network
 * and location permission.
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
}
