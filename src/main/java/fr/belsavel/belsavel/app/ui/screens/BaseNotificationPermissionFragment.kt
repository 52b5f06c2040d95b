/*
 * Asks for the POST_NOTIFICATIONS runtime permission and reports the outcome through
 * onPermissionGranted or onPermissionDenied, which subclasses override.
 * requestNotificationPermission checks the current state first and launches the system prompt only
 * when the permission is missing. The answer arrives in the launcher callback registered in
 * onCreate. The requesting flag from permissionRequestState() is set before each launch and
 * cleared on the result or on a failed launch.
 */
package fr.belsavel.belsavel.app.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import base.BaseFragment
import com.google.firebase.Firebase
import crash.CrashReporter

/**
 * Base Fragment for an improved UI flow when acquiring notification permissions.
 */
abstract class BaseNotificationPermissionFragment : BaseFragment() {

    /**
     * Assigned in onCreate. Calling requestNotificationPermission before then throws, because the
     * property is lateinit.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                permissionRequestState().setRequesting(false)
                if (isGranted) {
                    onPermissionGranted(false)
                } else {
                    onPermissionDenied()
                }
            }
    }

    /**
     * wasAlreadyGranted is true when no prompt was shown, and false when the user has just granted
     * the permission.
     */
    open fun onPermissionGranted(wasAlreadyGranted: Boolean) {
        // Implemented by subclass
    }

    open fun onPermissionDenied() {
        // Implemented by subclass
    }

    /**
     * Check permission and loads the dialog asking for permission
     */
    fun requestNotificationPermission(context: Context) {

        // Below Android 13 there is no runtime notification permission to request, so neither
        // callback is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                onPermissionGranted(true)

            } else {
                try {
                    permissionRequestState().setRequesting(true)
                    requestPermissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS,
                    )
                } catch (exception: IllegalStateException) {
                    // If the launch throws, the flag is reset and the request is treated as
                    // denied.
                    permissionRequestState().setRequesting(false)
                    onPermissionDenied()
                    CrashReporter.getInstance(Firebase)
                        .recordException(exception)
                }
            }
        }
    }
}
