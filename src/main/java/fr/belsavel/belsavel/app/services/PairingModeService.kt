/*
 * Runs a foreground location service. While pairing is allowed and location is on, it has the
 * fused location provider deliver high-accuracy fixes every five seconds as broadcasts to
 * PairingModeLocationReceiver. Outside code goes through startPairingMode and stopPairingMode,
 * which post to the main thread and consult runningFlag: a start is only sent when the service
 * isn't marked running, and a stop only when it is. onCreate sets the flag when it raises the
 * foreground notification, and onDestroy clears it after removing updates. A stop arrives as an
 * ACTION_SHUTDOWN start command, so the service still enters the foreground before stopping
 * itself.
 */
package fr.belsavel.belsavel.app.services

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import app.date.DeviceUtils
import app.date.Logger
import app.date.PendingIntentFlags
import app.date.PhoneSettings
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.receivers.PairingModeLocationReceiver
import java.util.concurrent.atomic.AtomicBoolean
import notifications.NotificationHelper

class PairingModeService : Service() {
    /**
     * Returned from onBind. It exposes no methods, so binding only yields a connection to the
     * service.
     */
    private val binder = LocalBinder()

    /**
     * Kept so onDestroy can unregister the updates. It stays null when updates were never
     * requested.
     */
    private var locationClient : FusedLocationProviderClient? = null

    private fun createLocationRequest() : LocationRequest {
        // Uses a 5000 ms interval at high accuracy. A minimum distance of 0 lets updates arrive
        // even when the device hasn't moved.
        return LocationRequest.Builder(5000L)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMinUpdateDistanceMeters(0f)
            .build()
    }

    private fun createPendingIntent(): PendingIntent {
        // Built the same way here and in onDestroy. The same request code and the same receiver
        // intent make the two PendingIntents match, which lets removeLocationUpdates cancel the
        // earlier registration.
        return PendingIntent.getBroadcast(
            this,
            3598,
            Intent(this, PairingModeLocationReceiver::class.java),
            PendingIntentFlags.immutableOrMutable()
        )
    }

    private fun startForegroundNotification() {
        // From Android Q onward the location foreground-service type is passed explicitly. Both
        // branches use the same notification id, so a repeated call updates the single
        // notification instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val title = getString(R.string.services_tracking_notification_title)
            val text = getString(R.string.services_tracking_notification_text)
            startForeground(
                45819376,
                NotificationHelper.createNotification(this, title, text),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            val title = getString(R.string.services_tracking_notification_title)
            val text = getString(R.string.services_tracking_notification_text)
            startForeground(
                45819376,
                NotificationHelper.createNotification(this, title, text)
            )
        }
    }

    /**
     * The permission check goes through DeviceUtils, which lint can't see, hence the suppression.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        Logger.debug("Belsavel", "PairingModeService.startRequestLocationUpdates")
        if (DeviceUtils.getInstance(this).isLocationPermissionGranted()) {
            val client = LocationServices.getFusedLocationProviderClient(this)
            locationClient = client
            locationClient?.requestLocationUpdates(createLocationRequest(), createPendingIntent())
        } else {
            // Without the permission there is nothing to track, so the service takes itself down.
            stopSelfAndForeground()
        }
    }

    private fun stopSelfAndForeground() {
        // STOP_FOREGROUND_REMOVE also dismisses the notification before the service stops.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // runningFlag only turns true when both conditions hold. Otherwise the companion checks
        // keep treating the service as stopped.
        if (PhoneSettings.isLocationEnabled(this) && DeviceUtils.getInstance(this).isPairingAllowed()) {
            startForegroundNotification()
            runningFlag.set(true)
        }
        Logger.debug("Belsavel", "PairingModeService.onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("Belsavel", "PairingModeService.onDestroy()")
        // Creates a fresh PendingIntent that is equal to the registered one (see
        // createPendingIntent).
        locationClient?.removeLocationUpdates(createPendingIntent())
        locationClient = null
        runningFlag.set(false)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("Belsavel", "PairingModeService.onStartCommand()")
        if (intent?.action == Intent.ACTION_SHUTDOWN || (PhoneSettings.isLocationEnabled(this) && DeviceUtils.getInstance(this).isPairingAllowed())) {
            // A service launched with startForegroundService has to call startForeground promptly,
            // so the notification is shown even for a shutdown request before the service stops.
            startForegroundNotification()
            if (intent?.action == Intent.ACTION_SHUTDOWN) {
                Logger.debug("Belsavel", "PairingModeService.onStartCommand() STOP from ${intent.getStringExtra("from")}")
                stopSelfAndForeground()
            } else {
                Logger.debug("Belsavel", "PairingModeService.onStartCommand() START startId = $startId from ${intent?.getStringExtra("from")}")
                startLocationUpdates()
            }
        }
        // With START_STICKY the system may recreate the service with a null intent. The action is
        // then null, so the location and pairing check decides whether updates resume.
        return START_STICKY
    }

    inner class LocalBinder : Binder()

    companion object {
        /**
         * Both companion entry points run on the main thread, which is also where the service
         * lifecycle callbacks that change runningFlag run.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        private var runningFlag = AtomicBoolean(false)

        /**
         * Does nothing when the service is already marked running, so repeated starts don't send
         * new start commands. On newer Android versions a background start can be refused with an
         * IllegalStateException subclass. That exception is logged, tagged with the standby bucket
         * and reported to Crashlytics instead of crashing the caller.
         */
        private fun startForegroundServiceSafely(context: Context, from: String) {
            if (!runningFlag.get()) {
                try {
                    if (PhoneSettings.isLocationEnabled(context) && DeviceUtils.getInstance(context).isPairingAllowed()) {
                        val intent = Intent(context, PairingModeService::class.java)
                        intent.putExtra("from", from)
                        ContextCompat.startForegroundService(context, intent)
                    }
                } catch (e: IllegalStateException) {
                    Logger.error("Belsavel", "PairingModeService.startForegroundService()", e)
                    Firebase.crashlytics.setCustomKey("app_standby_bucket", DeviceUtils.getInstance(context).getAppStandbyBucket())
                    Firebase.crashlytics.recordException(e)
                }
            }
        }

        private fun sendShutdownIntent(context: Context, from: String) {
            if (runningFlag.get()) {
                val intent = Intent(context, PairingModeService::class.java)
                intent.action = Intent.ACTION_SHUTDOWN
                intent.putExtra("from", from)
                // Sent through startForegroundService too, which is why onStartCommand calls
                // startForeground before handling the shutdown.
                ContextCompat.startForegroundService(context, intent)
            }
        }

        fun startPairingMode(context: Context, from: String) {
            // from only ends up in log lines written by onStartCommand.
            mainHandler.post { startForegroundServiceSafely(context, from) }
        }

        fun stopPairingMode(context: Context, from: String) {
            mainHandler.post { sendShutdownIntent(context, from) }
        }
    }
}
