package fr.belsavel.belsavel.app.ui.screens

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.date.DeviceUtils
import app.date.Logger
import app.dialog.AlertDialogFragment
import base.BaseFragment
import base.ThreadMode
import base.ThreadMode.Background
import base.ThreadMode.Foreground
import listener.DialogListener
import com.google.android.gms.location.LocationServices
import com.google.firebase.Firebase
import crash.CrashReporter
import fr.belsavel.belsavel.R

/**
 * Base abstract where the user is prompted for location permissions. Dialogs explains the
 * motive for those permissions.
 */
abstract class BaseLocationPermissionsFragment : BaseFragment() {
    /**
     * Reassigned from DeviceUtils each time the view is created.
     */
    private var locationPermissionsGranted = false
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Callback to know the locationPermissionRequest has been updated with the
     * user's permission selection
     */
    open fun onLocationPermissionChanged(permissionsGranted: Boolean) {
    }

    /**
     * Implement callback to know the device's location
     */
    abstract fun onLocationReceived(location: Location)

    /**
     * The type of permission needed by the screen (see [base.ThreadMode])
     */
    abstract fun getLocationPermissionRequest(): ThreadMode

    /**
     * Location permissions have been denied. To be implemented in subclasses.
     */
    open fun onPermissionDenied() {
    }

    /**
     * The callback for the ActivityResult for requesting permissions
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be registered in onCreate, before the fragment starts. Any granted entry in the
        // result map counts as a grant. The requesting flag is cleared on every result.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                permissionRequestState().setRequesting(false)
                // Checks if at least one needed permission has been granted
                if (permissions.containsValue(true)) {
                    onLocationPermissionChanged(true)
                    requestLastLocation()
                } else {
                    onPermissionDenied()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check if the user gave location permissions
        locationPermissionsGranted = DeviceUtils.getInstance(requireContext()).isLocationPermissionGranted()
        // When permissions are already held, the request path runs again so subclasses get their
        // callbacks. requestLastLocation can then run twice.
        if (locationPermissionsGranted) {
            val permissionRequest = getLocationPermissionRequest()
            if (permissionRequest == Foreground || permissionRequest == Background) {
                requestLocationPermission(permissionRequest)
            }

            requestLastLocation()
        }
    }

    /**
     * Request location permission. If permission is unchecked, show dialog explaining motive.
     *
     * @param locationPermissionRequest The type of location permission to request
     */
    @SuppressLint("InlinedApi")
    fun requestLocationPermission(locationPermissionRequest: ThreadMode) {
        // Does nothing while the fragment is detached from an activity.
        if (activity != null) {
            // Background location is only requested once foreground location is already held.
            val hasPermissionGranted = DeviceUtils.getInstance(requireContext())
                .isLocationPermissionGranted()
            if (hasPermissionGranted) {
                // If permissions already granted, check for background location if needed
                if (locationPermissionRequest == Background) {
                    val hasBackgroundPermissionGranted =
                        DeviceUtils.getInstance(requireContext()).hasBackgroundLocationPermission()
                    if (!hasBackgroundPermissionGranted) {

                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            showRationaleDialog(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        } else {
                            try {
                                // The requesting flag is set before launch and cleared by the
                                // launcher callback.
                                permissionRequestState().setRequesting(true)
                                requestPermissionLauncher.launch(
                                    arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                )
                            } catch (exception: IllegalStateException) {
                                onPermissionDenied()
                                CrashReporter.getInstance(Firebase)
                                    .recordException(exception)
                            }
                        }
                    } else {
                        // background location already granted, trigger ActivityResult success
                        onLocationPermissionChanged(true)
                        requestLastLocation()
                    }
                } else {
                    onLocationPermissionChanged(true)
                    requestLastLocation()
                }
            } else {
                // Check the requested permissions and show alert dialog explaining motive
                if (locationPermissionRequest == Foreground) {
                    // Always show the rationale for ACCESS_FINE_LOCATION
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showRationaleDialog(Manifest.permission.ACCESS_FINE_LOCATION)
                    } else if (shouldShowRequestPermissionRationale(
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        showRationaleDialog(Manifest.permission.ACCESS_FINE_LOCATION)
                    } else {
                        try {
                            permissionRequestState().setRequesting(true)
                            // Coarse and fine are requested together, so the user can choose
                            // approximate or precise location.
                            requestPermissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                )
                            )
                        } catch (exception: IllegalStateException) {
                            onPermissionDenied()
                            CrashReporter.getInstance(Firebase)
                                .recordException(exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens an AlertDialog to explains why this permission is needed.
     * The dialog doesn't return anything, but instead triggers the Android permission popup
     */
    private fun showRationaleDialog(permissionName: String) {
        val dialogName: String
        val title: Int
        val message: Int
        val illustration: Int

        // Before Android Q, background location has no separate permission, so a single combined
        // dialog is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // location and background location permissions are separated in two dialogs
            if (permissionName == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                dialogName = "LocationPermissionBackgroundDialog"
                title = R.string.location_permission_background_dialog_title
                message = R.string.location_permission_background_dialog_message
                illustration = R.drawable.location_permission_navigation_illustration
            } else {
                if (permissionName == Manifest.permission.ACCESS_FINE_LOCATION) {
                    // With only approximate location granted, the dialog asks for precise location
                    // instead.
                    if (DeviceUtils.getInstance(requireContext()).hasApproximateLocationOnly()) {
                        dialogName = "LocationPermissionForegroundPreciseDialog"
                        title = R.string.location_permission_foreground_precise_dialog_title
                        message = R.string.location_permission_foreground_precise_dialog_message
                    } else {
                        dialogName = "LocationPermissionForegroundDialog"
                        title = R.string.location_permission_foreground_dialog_title
                        message = R.string.location_permission_foreground_dialog_message
                    }
                } else {
                    dialogName = "LocationPermissionForegroundBackgroundDialog"
                    title = R.string.location_permission_foreground_background_dialog_title
                    message = R.string.location_permission_foreground_background_dialog_message
                }
                illustration = R.drawable.location_permission_illustration
            }
        } else {
            dialogName = ("LocationPermissionForegroundBackgroundDialog")
            title = R.string.location_permission_foreground_background_dialog_title
            message = R.string.location_permission_foreground_background_dialog_message
            illustration = R.drawable.location_permission_illustration
        }

        // The dialog cannot be cancelled, so confirming is the only way forward. Confirming then
        // launches the system request for permissionName.
        try {
            val dialog = AlertDialogFragment.newInstance(
                title,
                message,
                isCancelable = false,
                positiveResId = R.string.location_permission_foreground_dialog_confirm,
                iconResId = illustration
            )

            dialog.setListener(object : DialogListener {
                override fun onConfirm() {
                    // The listener can fire after the fragment is detached, and launching then
                    // would fail.
                    if (isAdded) {
                        try {
                            permissionRequestState().setRequesting(true)
                            requestPermissionLauncher.launch(
                                if (permissionName == Manifest.permission.ACCESS_FINE_LOCATION) {
                                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, permissionName)
                                } else {
                                    arrayOf(permissionName)
                                }
                            )
                        } catch (exception: IllegalStateException) {
                            onPermissionDenied()
                            CrashReporter.getInstance(Firebase)
                                .recordException(exception)
                        }
                    }
                }
            })

            // The screen name is tracked before show, so a show that throws still records it.
            analyticsManager.trackScreenView(dialogName)
            dialog.show(childFragmentManager, "dialog")

        } catch (e: IllegalStateException) {
            // The dialog cannot be shown in the current state
            onPermissionDenied()
        }
    }


    /**
     * Get the last coordinate received for the user's device as a Location
     */
    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        // Without a context, no location is read.
        context?.let {
            /* Make sure we only try to access the coord if the permission is given. */
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(it)
                    val locationTask = fusedLocationClient.lastLocation
                    // lastLocation is null when the device has no cached fix. onLocationReceived
                    // is then never called.
                    locationTask.addOnSuccessListener { location: Location? ->
                        location?.let {
                            Logger.debug(
                                "Rydo",
                                "BaseLocationPermissionsFragment lastLocation = $it"
                            )
                            onLocationReceived(it)
                        }
                    }
                } catch (exception: SecurityException) {
                    // Ignored: the location is not read without the permission
                }
            }
        }
    }

    /** Asks for the location permission this screen needs (explaining why first when needed). */
    fun setupLocation() {
        requestLocationPermission(getLocationPermissionRequest())
    }
}
