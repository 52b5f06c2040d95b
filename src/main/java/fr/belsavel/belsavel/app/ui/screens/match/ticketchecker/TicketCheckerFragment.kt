/*
 * Runs a three-step ticket check: it sends the passenger position, waits for the driver position,
 * then asks the view model to check the ride, showing progress on ticketCheckerView, markers on a
 * Google map and dialogs on failure. onViewCreated builds the view model from the fragment
 * arguments, registers one LiveData observer per outcome and starts step one. Each step's
 * completion callback calls the next view model method, and that method's result arrives through
 * an observer that arms the following step. The binding and googleMap are shared by every method;
 * the binding is usable only between onCreateView and onDestroyView. onResume can restart or
 * resume the flow from settingsStore secure-mode flags, and success or a confirmed abort finishes
 * the host activity with RESULT_OK.
 */
package fr.belsavel.belsavel.app.ui.screens.match.ticketchecker

import steps.StepCallback
import app.date.CurrencyFormatter
import app.date.DimensionUtils
import app.date.Logger
import app.date.MapHelper
import app.date.SecureModeLauncher
import app.dialog.TicketCheckerDialog
import app.remoteconfig.SettingsStore
import app.ui.binding.MapTicketBinding
import listener.DialogListener
import base.ThreadMode
import match.MatchBean
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import javax.inject.Inject

/**
 * Screen that walks the user through the ticket check. It acts as its own click listener for the
 * restart and cancel buttons, its own marker click listener and its own map-ready callback.
 */
@AndroidEntryPoint
class TicketCheckerFragment : Hilt_TicketCheckerFragment(), View.OnClickListener, GoogleMap.OnMarkerClickListener,
    OnMapReadyCallback {

    /**
     * Holds the secure-mode flags that onResume reads and clears.
     */
    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject 
    lateinit var currencyFormatter: CurrencyFormatter
    /**
     * Used with the match and step from the arguments to build the view model in onViewCreated.
     */
    @Inject 
    lateinit var ticketCheckerViewModelFactory: TicketCheckerViewModel.AssistedFactory
    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws if it is read outside
     * that window, which is why the deferred camera move checks the field directly.
     */
    private var binding: MapTicketBinding? = null
    private fun getBinding(): MapTicketBinding = binding!!
    
    /**
     * Assigned in onViewCreated only when the arguments hold a match, and read by almost every
     * method below, including onResume.
     */
    private lateinit var ticketCheckerViewModel: TicketCheckerViewModel
    
    override fun getLocationPermissionRequest(): ThreadMode = ThreadMode.Background

    /**
     * Each call creates a new player and starts it at once; the completion listener releases that
     * player so repeated error sounds do not pile up players.
     */
    private fun playStartSound() {
        MediaPlayer.create(activity, R.raw.m_batman_da_da_da).apply {
            setOnCompletionListener { it.release() }
        }.start()
    }

    /**
     * Plays the sound used only when the ride is confirmed, releasing the player in the same way.
     */
    private fun playAlertSound() {
        MediaPlayer.create(activity, R.raw.m_batman_da_da_da_da_da).apply {
            setOnCompletionListener { it.release() }
        }.start()
    }

    //== Google Map =====================================================================================

    private var googleMap: GoogleMap? = null

    /**
     * Redraws the map from scratch: clear removes old markers, then a marker is added and the
     * bounds extended for each known location, while locationsCount records how many there were.
     * With no location it stops after clearing; it returns at once while the map is not ready.
     */
    private fun drawItinerary() {
        val map = googleMap ?: return
        map.clear()
        val boundsBuilder = LatLngBounds.Builder()
        var locationsCount = 0
        // passengerLocation is fed straight to include and newLatLngZoom, so it holds a LatLng.
        ticketCheckerViewModel.passengerLocation?.let { location ->
            map.addMarker(
                MarkerOptions().position(LatLng(location.latitude, location.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ticket_checker_passenger))
            )
            boundsBuilder.include(location)
            locationsCount++
        }

        ticketCheckerViewModel.driverLocation?.let { location ->
            map.addMarker(
                MarkerOptions().position(LatLng(location.latitude, location.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ticket_checker_driver))
            )
            boundsBuilder.include(location)
            locationsCount++
        }
        // Example: with only the passenger known, count is 1 and the camera zooms to it at 16;
        // with both known, count is 2 and the camera fits both; with none, the map is left
        // cleared.
        when (locationsCount) {
            // newLatLngZoom needs no view size, so this move runs at once; an
            // IllegalStateException from the map is logged rather than thrown.
            1 -> try {
                map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        ticketCheckerViewModel.passengerLocation!!,
                        16.0f
                    )
                )
            } catch (e: IllegalStateException) {
                Logger.error("Belsavel", "drawItinerary", e)
            }
            // Both markers are fitted once the layout has been measured
            2 -> getBinding().layout.post {
                // The view can be destroyed between post and the run of this block, in which case
                // binding is null and the move is skipped.
                if (binding == null) return@post
                try {
                    // Fits the bounds into the measured layout size with 40 dp of padding;
                    // newLatLngBounds with an explicit size does not need the map itself laid out.
                    map.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            boundsBuilder.build(),
                            getBinding().layout.width,
                            getBinding().layout.height,
                            DimensionUtils.dpToPx(requireContext(), 40)
                        )
                    )
                } catch (e: IllegalStateException) {
                    Logger.error("Belsavel", "drawItinerary", e)
                }
            }
        }
    }

    /**
     * Set by configureGoogleMap, despite its name, so onMapReady skips the setup when it has
     * already run.
     */
    private var styleApplied = false

    /**
     * setMapStyle returns false when the style JSON cannot be parsed, and only then is a warning
     * logged; with no map yet the safe call yields null, which is not false, so nothing is logged.
     */
    private fun applyMapStyle() {
        try {
            // Skipped when the fragment is detached, since requireContext would throw.
            if (isAdded) {
                if (googleMap?.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style)
                    ) == false
                ) Logger.warning("Belsavel", "setUpGoogleMap Style parsing failed.")
            }
        } catch (error: Resources.NotFoundException) {
            Logger.error("Belsavel", "setUpGoogleMap Can't find style.", error)
        }
    }

    /**
     * Applies the shared map setup with this fragment as marker listener, leaves 40 dp of top
     * padding and forbids zooming out below 16. Only runs while attached, and only then marks
     * styleApplied.
     */
    private fun configureGoogleMap(googleMap: GoogleMap) {
        if (isAdded) {
            MapHelper.setupMap(requireContext(), googleMap, onMarkerClickListener = this)
            googleMap.setPadding(0, DimensionUtils.dpToPx(requireContext(), 40), 0, 0)
            googleMap.setMinZoomPreference(16f)
            styleApplied = true
        }
    }

    /**
     * Keeps the map for later redraws, sets it up once unless startCheckingPassenger already did,
     * and draws whatever locations the view model holds at this moment.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (!styleApplied) {
            configureGoogleMap(googleMap)
        }
        drawItinerary()
    }
    
    override fun onMarkerClick(marker: Marker) = true // return true indique au système que le listener a géré l'événement. Consomme l'événement
    
    /**
     * Moves the camera to the given position at zoom 11; nothing happens before the map is ready.
     */
    override fun onLocationReceived(location: Location) {
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ), 11f
            )
        )
    }

    //== TicketCheckerDialog =====================================================================================    

    companion object {
        /**
         * Builds the fragment with the match and step under the two keys that onViewCreated reads
         * back.
         */
        fun create(matchBean: MatchBean, step: Int): TicketCheckerFragment {
            return TicketCheckerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_match", matchBean)
                    putInt("extra_force_payment_secure_mode_step", step)
                }
            }
        }
    }

    /**
     * Hands each secure-mode exception from the view model to SecureModeLauncher with the host
     * activity.
     */
    private fun observeSecureModeException() {
        ticketCheckerViewModel.creditCardSecureMode.observe(viewLifecycleOwner) {
            SecureModeLauncher.handleException(
                requireActivity(),
                analyticsManager,
                it
            )
        }
    }

    /**
     * The key picks the dialog content and is compared in onConfirm. Confirming the abort dialog
     * finishes the activity with the abort flag; confirming any other key does nothing here.
     * Cancelling any dialog reveals the restart and cancel buttons so the user can retry or leave.
     */
    private fun showDialog(
        key: String,
        mainText: String? = null,
        secondaryText: String? = null
    ) {
        TicketCheckerDialog.create(key, ticketCheckerViewModel.matchBean, mainText, secondaryText).apply {
            setListener(object : DialogListener {
                override fun onConfirm() {
                    if (key == "abort_ticket_checker") {
                        // The activity may already be gone, so the result is set only if it
                        // exists.
                        this@TicketCheckerFragment.activity?.apply {
                            val intent = Intent()
                            intent.putExtra("abort_ticket_checker", true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }

                override fun onCancel() {
                    getBinding().restartButton.visibility = View.VISIBLE
                    getBinding().cancelButton.visibility = View.VISIBLE
                }
            })
        }.show(childFragmentManager, "dialog")
    }

    /**
     * Marks steps one and two in the same state and leaves step three for the ride check. When
     * step three reports completion, the label and states advance and checkRide starts the server
     * check, whose outcome comes back through rideConfirmed, notTogether or rideOtherError.
     */
    private fun showWaitingForPassenger() {
        getBinding().labelView.text = getString(R.string.ticket_checker_wait_for_passenger_2)
        getBinding().ticketCheckerView.setStates(intArrayOf(2, 2, 0))
        getBinding().ticketCheckerView.getStep(3)
            .setCallback(
                object : StepCallback {
                    override fun onStepComplete() {
                        // The step callback can fire after the fragment is detached, when
                        // getString would throw.
                        if (isAdded) {
                            getBinding().labelView.text = getString(R.string.ticket_checker_checking_driver_location)
                            getBinding().ticketCheckerView.setStates(intArrayOf(2, 2, 1))
                            ticketCheckerViewModel.checkRide()
                        }
                    }
                })
    }

    /**
     * Writes 3 into all three steps and shows both buttons.
     */
    override fun showErrorState() {
        getBinding().ticketCheckerView.setStates(intArrayOf(3, 3, 3))
        getBinding().restartButton.visibility = View.VISIBLE
        getBinding().cancelButton.visibility = View.VISIBLE
    }

    /**
     * The ids are compared against the binding's buttons, so a click delivered after onDestroyView
     * would throw in getBinding.
     */
    override fun onClick(view: View?) { 
        when (view?.id) {
            // Restart hides both buttons, resets the steps, forgets both locations and redraws the
            // now empty map. The flow starts again only when the view's completion callback fires,
            // which then calls startCheckingPassenger.
            getBinding().restartButton.id -> {
                getBinding().restartButton.visibility = View.INVISIBLE
                getBinding().cancelButton.visibility = View.INVISIBLE
                getBinding().ticketCheckerView.setStates(intArrayOf(0, 0, 0))
                ticketCheckerViewModel.clearLocations()
                drawItinerary()
                getBinding().ticketCheckerView.completion.setCallback(
                    object : StepCallback {
                        override fun onStepComplete() {
                            startCheckingPassenger()
                        }
                    })
            }
            getBinding().cancelButton.id -> {
                if (isAdded) {
                    // Asks for confirmation before aborting; the actual exit happens in
                    // showDialog's onConfirm.
                    showDialog("abort_ticket_checker")
                }
            }
        }
    }

    //== Observers =====================================================================================

    private fun observeErrors() {
        // The Int in the pair picks which step shows 3: 1 puts it on step one, 2 on step two after
        // a finished step one, 3 on step three, and any other value on all three. Example: a value
        // of 2 gives the states 2, 3, 0.
        ticketCheckerViewModel.unnamedError.observe(viewLifecycleOwner) {
            when (it.second) {
                1 -> getBinding().ticketCheckerView.setStates(intArrayOf(3, 0, 0))
                2 -> getBinding().ticketCheckerView.setStates(intArrayOf(2, 3, 0))
                3 -> getBinding().ticketCheckerView.setStates(intArrayOf(2, 2, 3))
                else -> getBinding().ticketCheckerView.setStates(intArrayOf(3, 3, 3))
            }
            getBinding().labelView.text = it.first.title
            if (isAdded) {
                showDialog("error_unnamed", it.first.title, it.first.description)
            }
        }
    }

    /**
     * A true value means the driver position arrived: it is drawn with the passenger and step
     * three is armed. False values are ignored, as in every observer below.
     */
    private fun observeOtherUserLocation() {
        ticketCheckerViewModel.driverLocationSent.observe(viewLifecycleOwner) {
            if (it) {
                analyticsManager.trackActionEvent(
                    "copilot_other_user_position_received",
                    ticketCheckerViewModel.matchToJson()
                )
                drawItinerary()
                showWaitingForPassenger()
            }
        }
    }

    /**
     * Shared failure path also used by the observers below: a sound, the map style, an analytics
     * event, a label, step states and a dialog whose key sets its content.
     */
    private fun observeDriverLocationTimeout() {
        ticketCheckerViewModel.driverLocationError.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "copilot_other_user_position_timed_out",
                    ticketCheckerViewModel.matchToJson()
                )
                getBinding().labelView.text =
                    getString(R.string.ticket_checker_error_dialog_driver_location_message)
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 3, 0))
                if (isAdded) {
                    showDialog("error_driver_location")
                }
            }
        }
    }

    private fun observeOtherLocationTimeout() {
        ticketCheckerViewModel.otherError.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "copilot_other_user_position_timed_out",
                    ticketCheckerViewModel.matchToJson()
                )
                getBinding().labelView.text = getString(R.string.ticket_checker_error_dialog_other_message)
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 3, 0))
                if (isAdded) {
                    showDialog("error_other")
                }
            }
        }
    }

    private fun observeDriverStopped() {
        ticketCheckerViewModel.driverStopped.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "copilot_driver_stopped_ticket_not_checked",
                    ticketCheckerViewModel.matchToJson()
                )
                getBinding().labelView.text =
                    getString(R.string.ticket_checker_error_dialog_driver_stopped_message)
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 3, 0))
                if (isAdded) {
                    showDialog("error_driver_stopped")
                }
            }
        }
    }

    private fun observeServerTicketChecked() {
        // The only success exit: the step states become 2, 2, 2 and the activity finishes with
        // RESULT_OK and the match under extra_match.
        ticketCheckerViewModel.rideConfirmed.observe(viewLifecycleOwner) {
            if (it) {
                analyticsManager.trackActionEvent(
                    "copilot_server_ticket_checked",
                    ticketCheckerViewModel.matchToJson()
                )
                playAlertSound()
                getBinding().labelView.text = getString(R.string.ticket_checker_ride_confirmed_2)
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 2, 2))
                activity?.apply {
                    val intent = Intent()
                    intent.putExtra("extra_match", ticketCheckerViewModel.matchBean)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun observeServerTicketNotChecked() {
        // Redraws first so both positions are visible behind the nearby-location dialog.
        ticketCheckerViewModel.notTogether.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "copilot_server_ticket_not_checked",
                    ticketCheckerViewModel.matchToJson()
                )
                drawItinerary()
                getBinding().labelView.text = getString(R.string.ticket_checker_wait_for_passenger_4)
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 2, 3))
                if (isAdded) {
                    showDialog("error_nearby_location")
                }
            }
        }
    }

    /**
     * Same states as notTogether, but with the generic error text and dialog.
     */
    private fun observeServerTicketError() {
        ticketCheckerViewModel.rideOtherError.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "copilot_server_ticket_not_checked",
                    ticketCheckerViewModel.matchToJson()
                )
                getBinding().labelView.text = getString(R.string.ticket_checker_error_dialog_other_message)
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 2, 3))
                if (isAdded) {
                    showDialog("error_other")
                }
            }
        }
    }

    private fun observeMyPositionReceived() {
        // A true value means the passenger position was sent: step one is marked done, and when
        // step two completes its callback starts checkDriverLocation, whose result comes through
        // driverLocationSent or the driver error observers.
        ticketCheckerViewModel.passengerLocationSent.observe(viewLifecycleOwner) {
            if (it) {
                analyticsManager.trackActionEvent(
                    "copilot_my_position_received",
                    ticketCheckerViewModel.matchToJson()
                )
                drawItinerary()
                getBinding().labelView.text = getString(R.string.ticket_checker_location_sent)
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 0, 0))
                getBinding().ticketCheckerView.getStep(2)
                    .setCallback(
                        object : StepCallback {
                            override fun onStepComplete() {
                                if (isAdded) {
                                    getBinding().labelView.text = getString(R.string.ticket_checker_wait_for_passenger_3)
                                    getBinding().ticketCheckerView.setStates(intArrayOf(2, 1, 0))
                                    ticketCheckerViewModel.checkDriverLocation()
                                }
                            }
                        })
            }
        }
    }

    private fun observeIdentityDocumentFailed() {
        // Fails step one with a dedicated message when an identity document is required.
        ticketCheckerViewModel.identityDocumentRequired.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "ticket_checker_failed_identity_document",
                    ticketCheckerViewModel.matchToJson()
                )
                getBinding().labelView.text = getString(R.string.ticket_checker_reason_identity_document_required)
                getBinding().ticketCheckerView.setStates(intArrayOf(3, 0, 0))
                if (isAdded) {
                    showDialog("error_passenger_identity_document")
                }
            }
        }
    }

    /**
     * A step-one failure: only the first step shows 3, so a restart starts again from sending the
     * position.
     */
    private fun observeMyPositionTimeout() {
        ticketCheckerViewModel.passengerLocationError.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "copilot_my_position_timed_out",
                    ticketCheckerViewModel.matchToJson()
                )
                getBinding().labelView.text =
                    getString(R.string.ticket_checker_error_dialog_passenger_location_message)
                getBinding().ticketCheckerView.setStates(intArrayOf(3, 0, 0))
                if (isAdded) {
                    showDialog("error_passenger_location")
                }
            }
        }
    }

    /**
     * Uses the same analytics event name as the timeout above but shows the generic error message
     * and dialog.
     */
    private fun observeMyPositionError() {
        ticketCheckerViewModel.passengerOtherError.observe(viewLifecycleOwner) {
            if (it) {
                playStartSound()
                applyMapStyle()
                analyticsManager.trackActionEvent(
                    "copilot_my_position_timed_out",
                    ticketCheckerViewModel.matchToJson()
                )
                getBinding().labelView.text = getString(R.string.ticket_checker_error_dialog_other_message)
                getBinding().ticketCheckerView.setStates(intArrayOf(3, 0, 0))
                if (isAdded) {
                    showDialog("error_other")
                }
            }
        }
    }

    /**
     * Entry point of step one, called at start and on restart. It reapplies the map setup if the
     * map is ready, redraws, and arms step one; when that step completes, the position is sent and
     * passengerLocationSent reports the result.
     */
    private fun startCheckingPassenger() {
        Logger.debug("Belsavel", "TicketCheckerFragment.startCheckingPassenger()")
        googleMap?.let { configureGoogleMap(it) }
        drawItinerary()
        getBinding().labelView.text = getString(R.string.ticket_checker_sending_location)
        getBinding().ticketCheckerView.getStep(1).setCallback(
            object : StepCallback {
                override fun onStepComplete() {
                    if (isAdded) {
                        getBinding().ticketCheckerView.setStates(intArrayOf(1, 0, 0))
                        analyticsManager.trackActionEvent(
                            "copilot_start_ticket_checker",
                            ticketCheckerViewModel.matchToJson()
                        )
                        ticketCheckerViewModel.sendPassengerLocation()
                    }
                }
            })
    }

    //== View lifecycle Override =====================================================================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false; the fragment manager adds the root itself.
        binding = MapTicketBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * The map view is destroyed while the binding still exists; after this, getBinding throws
     * until the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getBinding().mapView.onDestroy()
        binding = null
    }

    /**
     * Forwards low-memory signals to the MapView, which needs its lifecycle calls relayed by hand.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        getBinding().mapView.onLowMemory()
    }

    /**
     * Runs only once the secure-mode step is reported ready. The flag is cleared first so a later
     * resume does not repeat this, and securModeStep is set to -1. Without a driver position it
     * restarts from step one through the restart button's click handler; otherwise it goes back to
     * waiting on step three.
     */
    private fun resumeTicketCheck() {
        if (settingsStore.isSecureModeReady) {
            settingsStore.isSecureModeReady = false
            ticketCheckerViewModel.securModeStep = -1
            if (ticketCheckerViewModel.driverLocation == null) {
                getBinding().restartButton.performClick()
            } else {
                showWaitingForPassenger()
            }
        }

    }

    /**
     * When secure mode failed, SecureModeLauncher gets both buttons to show the failure, and the
     * steps show 3 either on step one or, when the driver position is known, on step three.
     */
    private fun showSecureModeFailure() {
        if (settingsStore.isSecureModeFailed) {
            SecureModeLauncher.showFailure(
                requireActivity(),
                settingsStore,
                getBinding().restartButton,
                getBinding().cancelButton
            )
            playStartSound()
            applyMapStyle()
            analyticsManager.trackActionEvent(
                "copilot_my_position_secure_mode_failed",
                ticketCheckerViewModel.matchToJson()
            )
            getBinding().labelView.text =
                getString(R.string.ticket_checker_error_dialog_secure_mode_message)
            if (ticketCheckerViewModel.driverLocation == null) {
                getBinding().ticketCheckerView.setStates(intArrayOf(3, 0, 0))
            } else {
                getBinding().ticketCheckerView.setStates(intArrayOf(2, 2, 3))
            }
        }
    }

    /**
     * The failure check runs before the resume check, so both can act on the same resume if both
     * flags are set.
     */
    override fun onResume() {
        super.onResume()
        showSecureModeFailure()
        resumeTicketCheck()
    }

    /**
     * Order matters here: the map view and button listeners are set up first, the view model is
     * built, every observer is registered, and only then are the steps reset and step one started.
     * Without a match in the arguments none of this happens.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MapHelper.initMapView(this, savedInstanceState, getBinding().mapView, this)
        getBinding().restartButton.setOnClickListener(this)
        getBinding().cancelButton.setOnClickListener(this)

        arguments?.apply {
            BundleCompat.getParcelable(this, "extra_match", MatchBean::class.java)?.let { matchBean ->
                val step = getInt("extra_force_payment_secure_mode_step")
                
                // ViewModelProvider keyed on this fragment returns the same instance across
                // configuration changes; the factory with the match and step is used only when no
                // instance exists yet.
                viewModel = ViewModelProvider(
                    this@TicketCheckerFragment,
                    TicketCheckerViewModel.provideFactory(ticketCheckerViewModelFactory, matchBean, step)
                ).get(TicketCheckerViewModel::class.java)
                // The same instance is stored both in the inherited viewModel and in the typed
                // field used throughout this class.
                ticketCheckerViewModel = viewModel as TicketCheckerViewModel
                observeBaseViewModel()

                observeSecureModeException()

                observeMyPositionReceived()
                observeMyPositionTimeout()
                observeIdentityDocumentFailed()
                observeMyPositionError()

                observeOtherUserLocation()
                observeDriverStopped()
                observeDriverLocationTimeout()
                observeOtherLocationTimeout()

                observeServerTicketChecked()
                observeServerTicketNotChecked()
                observeServerTicketError()

                observeErrors()
                
                getBinding().ticketCheckerView.setStates(intArrayOf(0, 0, 0))
                startCheckingPassenger()
            }
        }

    }

}
