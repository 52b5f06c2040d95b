/*
 * Shows one match on a Google map and keeps live markers for the user and the passenger up to
 * date. onViewCreated starts the map, binds a view model shared at activity scope and observes its
 * match. onMapReady stores the map and asks for the match, and each match it emits goes through
 * renderMatch. renderMatch sets which buttons are visible and then either blanks a cancelled match
 * or redraws its markers and routes before moving the camera. screenState, zoomOnTarget and
 * followCamera are shared by these steps. Position events come from two event buses that are
 * registered in onResume and dropped in onPause.
 */
package fr.belsavel.belsavel.app.ui.screens.match.copilot

import com.squareup.otto.Subscribe
import address.Address
import address.Address.AddressType
import app.date.DimensionUtils
import app.date.EventBus
import app.date.Logger
import app.date.MapHelper
import app.date.PhoneSettings
import app.date.SecureModeLauncher
import app.dialog.LocationDialog
import app.dialog.QrCodeDialog
import app.ui.binding.FragmentCopilotMapBinding
import events.LocationEvent
import events.UserLocationEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.screens.help.phonesettings.PhoneSettingsActivity
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryActivity
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditActivity
import fr.belsavel.belsavel.app.ui.views.MapMarkerInfoView
import match.MatchBean
import match.MatchStep
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import spot.SpotDialog
import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.json.JSONObject

/**
 * One object takes map taps, marker taps, button clicks, map readiness and marker info panel
 * actions, so every callback can read the same marker fields and screen state.
 */
@AndroidEntryPoint
class CopilotMapFragment : Hilt_CopilotMapFragment(), GoogleMap.OnMapClickListener, View.OnClickListener,
    GoogleMap.OnMarkerClickListener, OnMapReadyCallback, MapMarkerInfoView.OnMapMarkerClickListener {
    /**
     * Combined with the match id in onViewCreated to build the CopilotViewModel.
     */
    @Inject
    lateinit var copilotViewModelFactory: CopilotViewModel.AssistedFactory

    /**
     * Non-null only between onCreateView and onDestroyView; each binding!! outside that window
     * throws.
     */
    private var binding: FragmentCopilotMapBinding? = null

    private lateinit var copilotViewModel: CopilotViewModel

    /**
     * Set only in onMapReady. Several methods check isInitialized first so they do nothing before
     * the map exists.
     */
    private lateinit var googleMap: GoogleMap

    // Les éléments graphiques.
    private var locationMarker: Marker? = null
    /**
     * The passenger's live marker. Each UserLocationEvent replaces it, and onPause removes it.
     */
    private var otherUserMarker: Marker? = null
    /**
     * Built by drawItinerary from every point passed through its bounds builder, and read by
     * fitRouteBounds.
     */
    private var routeBounds: LatLngBounds? = null
    /**
     * The four marker fields below are the only markers selectMarker accepts. Live position
     * markers are never selectable.
     */
    private var originMarker: Marker? = null
    private var destinationMarker: Marker? = null
    /**
     * Pickup and dropoff hold only the markers of the last non-transit step that had a departure
     * or an arrival, because each such step overwrites them.
     */
    private var pickupMarker: Marker? = null
    private var dropoffMarker: Marker? = null

    // État de l'écran : 1 active le suivi de la position de l'utilisateur, 2 est la valeur par défaut.
    private var screenState: Int = 2
    /**
     * Either one of the four "zoom_*" keys or null/empty, which means fit the whole route.
     * onEditAddressClick rewrites it, so the next render centres on the address that was edited.
     */
    private var zoomOnTarget: String? = null
    /**
     * Set to true by followLocation and reset by zoomToTarget. While it is true, each location
     * update re-centres the camera.
     */
    private var followCamera = false
    /**
     * Last marker accepted by selectMarker and read by the info panel actions. A tap on the map
     * hides the panel but keeps this value.
     */
    private var selectedMarker: Marker? = null

    companion object {
        /**
         * Stores the arguments under the keys that onViewCreated and trackComeFrom read back. Null
         * strings are stored as null.
         */
        fun newInstance(
            matchId: String?,
            screenState: Int,
            zoomOnTarget: String?,
            comeFrom: String?
        ): CopilotMapFragment {
            val fragment = CopilotMapFragment()
            val bundle = Bundle()
            bundle.putString("extra_match_id", matchId)
            bundle.putInt("extra_screen_state", screenState)
            bundle.putString("extra_zoom_on", zoomOnTarget)
            bundle.putString("come_from", comeFrom)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCopilotMapBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    /**
     * The map view is destroyed before the binding is cleared, because once binding is null it can
     * no longer be reached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.mapView.onDestroy()
        binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Assumes the view still exists; binding is null after onDestroyView.
        binding!!.mapView.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes this fragment as the ready callback, so onMapReady runs later and then loads the
        // match.
        MapHelper.initMapView(this, savedInstanceState, binding!!.mapView, this)

        binding!!.buttonShowQrCode.setOnClickListener(this)
        binding!!.buttonItinerary.setOnClickListener(this)
        binding!!.buttonLocalization.setImageResource(R.drawable.voir_sur_la_carte_1_)
        binding!!.buttonLocalization.setOnClickListener(this)
        // Tag 1 marks the default mode of the localization button. onClick switches between tags 1
        // and 2.
        binding!!.buttonLocalization.setTag(1)
        binding!!.buttonPhoneSetting.setOnClickListener(this)
        binding!!.mapMarkerInfo.setOnClickMapMarkerClickListener(this)

        (getActivity() as BaseActivity).getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        (getActivity() as BaseActivity).getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        val matchId = getArguments()?.getString("extra_match_id")
        // getInt gives a plain Int, so the fallback 2 applies only when there is no arguments
        // bundle. A bundle without the key yields 0, which is neither 1 nor 2.
        screenState =
            getArguments()?.getInt("extra_screen_state") ?: 2
        zoomOnTarget = getArguments()?.getString("extra_zoom_on")
        // The provider is scoped to the activity. The factory, and so this match id, is used only
        // when no CopilotViewModel is stored there yet; after that the existing instance is
        // returned.
        setViewModel(
            ViewModelProvider(
                requireActivity(),
                CopilotViewModel.Companion.provideFactory(
                    copilotViewModelFactory,
                    matchId
                )
            )[CopilotViewModel::class.java]
        )
        copilotViewModel = getViewModel() as CopilotViewModel
        // The observers are attached only after the view model is set, because they read
        // copilotViewModel.
        observeBaseViewModel()
        observeMatch()
    }

    /**
     * Forwards the come_from argument to analytics only when the bundle and key are present.
     */
    override fun trackComeFrom() {
        val bundle = arguments
        if (bundle != null) {
            bundle.getString("come_from")?.let { getAnalytics().setComeFrom(it) }
        }
    }

    /**
     * Id and start time are null when no match has loaded yet. The dialog is still shown.
     */
    private fun showMatchDialog() {
        val matchId = copilotViewModel.match.value?.id
        val startTime = copilotViewModel.match.value?.expectedPickupTime?.time
        QrCodeDialog.newInstance(matchId, startTime, copilotViewModel.getQrCodeData())
            .show(childFragmentManager, "dialog")
    }

    private fun showSpotDialog(address: String, description: String, latLng: LatLng) {
        // Needs a loaded match with a role; otherwise the !! throws.
        val role = copilotViewModel.match.value!!.role!!
        SpotDialog.newInstance(address, description, latLng, role).show(childFragmentManager, "dialog")
    }

    private fun showLocationDialog(address: String, latLng: LatLng) {
        LocationDialog.newInstance(address, latLng).show(childFragmentManager, "dialog")
    }

    private fun observeMatch() {
        // Tied to the view lifecycle, so emissions stop after onDestroyView. Null matches are
        // ignored.
        copilotViewModel.match.observe(getViewLifecycleOwner(), Observer { match: MatchBean? ->
            if (match != null) {
                renderMatch(match)
            }
        })
    }

    private fun openItinerary() {
        val intent = Intent(getActivity(), ItineraryActivity::class.java)
        intent.putExtra("extra_match_id", copilotViewModel.match.value?.id)
        // The itinerary screen lists the steps of this match as loaded here.
        intent.putExtra("extra_match", copilotViewModel.match.value as Parcelable?)
        startActivity(intent)
    }

    /**
     * In any state other than 1 the check is skipped and the title bar keeps its current
     * visibility.
     */
    private fun checkLocationSettings() {
        // Les paramètres du téléphone ne sont vérifiés que lorsque le suivi de position est actif.
        if (screenState == 1) {
            // When settings are bad, the event carries the match properties only if a match is
            // loaded. The secure mode screen is launched and the title bar is shown.
            if (!PhoneSettings.isPhoneSettingsGood(requireContext())) {
                if (copilotViewModel.match.value != null) {
                    getAnalytics().trackActionEvent(
                        "copilot_wrong_phone_settings",
                        copilotViewModel.analyticsProps()
                    )
                } else {
                    getAnalytics().trackActionEvent(
                        "copilot_wrong_phone_settings"
                    )
                }
                SecureModeLauncher.launch(this, getAnalytics(), "copilot")
                binding!!.titleBar.setVisibility(View.VISIBLE)
            } else {
                binding!!.titleBar.setVisibility(View.GONE)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The callback can arrive after the fragment is detached. In that case the map is not kept
        // and no match is requested.
        if (isAdded()) {
            this.googleMap = googleMap
            MapHelper.setupMap(
                requireContext(),
                googleMap,
                true,
                onMarkerClickListener = this,
                onMapClickListener = this
            )
            // Loading here makes sure the first render finds a map. onResume reloads only once the
            // map exists.
            copilotViewModel.loadMatch()
        }
    }

    /**
     * Ajoute le style de la map que l'on utilise par défaut.
     */
    private fun applyMapStyle() {
        // Clearing removes every marker and polyline, so a cancelled match shows a styled, empty
        // map. If the style resource is missing, the map stays cleared and unstyled.
        try {
            if (this::googleMap.isInitialized) {
                googleMap.clear()
                googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        requireContext(),
                        R.raw.light_map_style_day
                    )
                )
                googleMap.uiSettings.isMapToolbarEnabled = false
            }
        } catch (exception: Resources.NotFoundException) {
            // Ressource de style introuvable.
        }
    }

    /*
        Point d'entrée des mises à jours de la carte.
    */
    fun renderMatch(match: MatchBean) {
        // Buttons are updated for every match, cancelled or not, before the map is touched.
        this.updateButtonVisibility(match)
        if (match.state == MatchBean.MatchState.cancelled) {
            this.applyMapStyle()
        } else {
            this.drawItinerary(match)
        }
    }

    private fun updateButtonVisibility(match: MatchBean) {
        // Example: a driver with shouldDisplayBarcode in state 1 sees the QR button. The same
        // driver in state 2 sees it only once the match is finished.
        if (copilotViewModel.isFinished() || screenState == 1) {
            if (match.role === MatchBean.MatchRole.driver && match.shouldDisplayBarcode) {
                binding!!.buttonShowQrCode.setVisibility(View.VISIBLE)
            } else {
                binding!!.buttonShowQrCode.setVisibility(View.GONE)
            }
        } else {
            binding!!.buttonShowQrCode.setVisibility(View.GONE)
        }
        // The localization button is hidden when the match is finished, cancelled or in state 2.
        // In state 1, or 0 from a missing key, it shows.
        if (copilotViewModel.isFinished() || screenState == 2 || match.state == MatchBean.MatchState.cancelled) {
            binding!!.buttonLocalization.setVisibility(View.GONE)
        } else {
            binding!!.buttonLocalization.setVisibility(View.VISIBLE)
        }
        if (match.state == MatchBean.MatchState.cancelled) {
            binding!!.buttonItinerary.setVisibility(View.GONE)
        } else {
            binding!!.buttonItinerary.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Ajoute chaque marker et les trajets.
     */
    private fun drawItinerary(match: MatchBean) {
        // Without a map nothing is drawn; the loadMatch in onMapReady triggers a later render.
        if (this::googleMap.isInitialized) {
            // This also removes the user and passenger markers. They return on the next position
            // event.
            googleMap.clear()
            // Zoom toutes les étapes.
            val boundsBuilder = LatLngBounds.Builder()
            // On dessine les markers et trajets.
            if (match.ride?.originPoi != null) {
                // Falls back to the name only for an empty description. Example: "" becomes the
                // name, while null stays null.
                var address = match.ride!!.originPoi!!.description
                if (address != null && address.length == 0) {
                    address = match.ride!!.originPoi!!.name
                }
                originMarker = googleMap.addMarker(
                    MapHelper.createMarkerOptions(
                        getActivity(), boundsBuilder, match.ride!!.originPoi!!.position,
                        0, false,
                        match.role, getString(R.string.orgin), address
                    )
                )
            }
            if (match.ride?.destinationPoi != null) {
                var address = match.ride!!.destinationPoi!!.description
                if (address != null && address.length == 0) {
                    address = match.ride!!.destinationPoi!!.name
                }
                destinationMarker = googleMap.addMarker(
                    MapHelper.createMarkerOptions(
                        getActivity(), boundsBuilder, match.ride!!.destinationPoi!!.position,
                        3, false,
                        match.role, getString(R.string.destination), address
                    )
                )
            }
            // Each step gets one polyline, whatever its travel mode.
            for (matchStep in match.steps) {
                googleMap.addPolyline(
                    MapHelper.createRoutePolyline(
                        getActivity(),
                        boundsBuilder,
                        matchStep.polyline,
                        matchStep.lineColor,
                        matchStep.travelMode,
                        match.role
                    )
                )
                // Only non-transit steps get pickup and dropoff markers. With two walking steps,
                // both steps' markers are drawn, but only the second pair stays in the fields and
                // can be selected.
                if (MatchStep.TravelMode.transit !== matchStep.travelMode) {
                    if (matchStep.departure != null && matchStep.departure!!.position != null) {
                        // The label comes from the match's pickup address, not from the step, so
                        // every pickup marker shows the same text.
                        val address = match.pickupAddress()?.fullAddress
                        pickupMarker = googleMap.addMarker(
                            MapHelper.createMarkerOptions(
                                getActivity(), boundsBuilder, matchStep.departure!!.position,
                                1, false,
                                match.role, getString(R.string.pickup_point), address
                            )
                        )
                    }
                    if (matchStep.arrival != null && matchStep.arrival!!.position != null) {
                        val address = match.dropoffAddress()?.fullAddress
                        dropoffMarker = googleMap.addMarker(
                            MapHelper.createMarkerOptions(
                                getActivity(), boundsBuilder, matchStep.arrival!!.position,
                                2, false,
                                match.role, getString(R.string.dropoff_point), address
                            )
                        )
                    }
                }
            }
            // Bounds are built before zoomToTarget, which may fit to them.
            routeBounds = boundsBuilder.build()
            zoomToTarget()
        }
    }

    /**
     * Zoom sur l'itinéraire entièrement.
     * La map doit être initialisée pour etre appelée.
     */
    private fun fitRouteBounds() {
        // Runs from a post on mapContainer, so its width and height are measured. An
        // IllegalStateException from the camera is logged, not thrown.
        try {
            if (isAdded()) {
                // Example: 50dp of padding is kept between the route and each edge of the map
                // container.
                val cameraPadding =
                    DimensionUtils.dpToPx(requireContext(), 50)
                val cu = CameraUpdateFactory.newLatLngBounds(
                    routeBounds!!, binding!!.mapContainer.getWidth(), binding!!.mapContainer.getHeight(), cameraPadding
                )
                googleMap.animateCamera(cu)
            }
        } catch (e: IllegalStateException) {
            Logger.error("Carpool", "drawItinerary", e)
        }
    }

    /**
     * Ignored once the match is finished or when not in tracking state 1.
     */
    @Subscribe
    fun onLocationChangedEvent(event: LocationEvent) {
        // Mise à jour de la position de l'utilisateur.
        if (!copilotViewModel.isFinished() && screenState == 1) {
            val newLocation = event.location
            val activity = getActivity()
            if (activity != null) {
                // Map calls must run on the main thread, so the update is moved there. It is
                // dropped if the fragment has no activity.
                activity.runOnUiThread(Runnable { this.updateCurrentLocation(newLocation) })
            }
        }
    }

    /**
     * The old marker is removed before the cancelled check, so a cancelled match loses its user
     * marker and gets no new one.
     */
    private fun updateCurrentLocation(newLocation: Location) {
        if (isAdded()) {
            if (locationMarker != null) {
                locationMarker!!.remove()
            }
            if (this::googleMap.isInitialized) {
                // Mise à jour de la position de l'utilisateur.
                if (copilotViewModel.match.value?.state != MatchBean.MatchState.cancelled) {
                    // zIndex 10 keeps the user below the passenger marker at 11 and above route
                    // markers drawn with default zIndex.
                    locationMarker = googleMap.addMarker(
                        MarkerOptions()
                            .title(getString(R.string.current_location))
                            .position(LatLng(newLocation.getLatitude(), newLocation.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position_user_marker))
                            .zIndex(10f)
                    )
                    if (followCamera) {
                        // Met à jour la position de la camera si on est en mode follow.
                        followLocation()
                    }
                }
            }
        }
    }

    /**
     * Met à jour la camera afin de suivre la position de l'utilisateur.
     */
    private fun followLocation() {
        // The flag is set before the marker check. With no location yet, the next update that adds
        // a marker moves the camera.
        followCamera = true
        try {
            if (locationMarker != null) {
                // Zoom level 16 is also used by zoomToTarget for single targets.
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(locationMarker!!.position, 16f)
                googleMap.animateCamera(cameraUpdate)
            }
        } catch (e: IllegalStateException) {
            Logger.error("Carpool", "updateFollowCamera", e)
        }
    }

    @Subscribe
    fun onOtherUserPositionChangedEvent(event: UserLocationEvent) {
        Logger.debug("Carpool", "CopilotFragment.onOtherUserPositionChangedEvent")
        // Only events whose user id matches the match passenger's uuid are handled; all others are
        // dropped.
        if (event.userId == copilotViewModel.match.value?.passenger?.uuid) {
            val activity = getActivity()
            if (activity != null) {
                activity.runOnUiThread(Runnable { this.updateOtherUserMarker(event) })
            }
        }
    }

    /**
     * Replaces the previous passenger marker. A new one is added only when a match is loaded and
     * the map exists.
     */
    private fun updateOtherUserMarker(event: UserLocationEvent) {
        if (otherUserMarker != null) {
            otherUserMarker!!.remove()
        }
        val match = copilotViewModel.match.value
        if (match != null && this::googleMap.isInitialized) {
            otherUserMarker = googleMap.addMarker(
                MarkerOptions()
                    .title(match.passenger?.displayName)
                    .position(event.position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position_other_user_marker))
                    .zIndex(11f)
            )
        }
    }

    /**
     * Opens the spot dialog only when the selected marker has both a title and a snippet.
     */
    override fun onShowSpotClick() {
        if (selectedMarker != null) {
            val address = selectedMarker!!.title
            if (address != null) {
                val description = selectedMarker!!.snippet
                if (description != null) {
                    val latLng = selectedMarker!!.position
                    showSpotDialog(address, description, latLng)
                }
            }
        }
    }

    override fun onShowLocationClick() {
        // Open the localisation dialog with the selected marker info.
        if (selectedMarker != null) {
            // Only the title is needed here; the snippet is not used.
            val address = selectedMarker!!.title
            if (address != null) {
                val latLng = selectedMarker!!.position
                showLocationDialog(address, latLng)
            }
        }
    }

    /**
     * Hides the info panel but keeps selectedMarker, so panel actions still refer to it.
     */
    override fun onMapClick(point: LatLng) {
        hideMarkerInfo()
    }

    private fun hideMarkerInfo() {
        binding!!.mapMarkerInfo.hide()
    }

    /**
     * Returning true consumes the tap, which skips the map's default marker behaviour. Returning
     * false for live position markers lets that default run.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return selectMarker(marker)
    }

    private fun selectMarker(marker: Marker): Boolean {
        // Marker equality with the four stored fields decides which markers can be selected.
        val isMarkerOk =
            marker == originMarker || marker == destinationMarker || marker == pickupMarker || marker == dropoffMarker
        if (isMarkerOk) {
            selectedMarker = marker
            val addressType: AddressType
            // Order matters only for readability: each field is compared once, and anything left,
            // which can only be the pickup marker, becomes PICKUP.
            addressType = if (marker == originMarker) {
                AddressType.ORIGIN
            } else if (marker == dropoffMarker) {
                AddressType.DROPOFF
            } else if (marker == destinationMarker) {
                AddressType.DESTINATION
            } else {
                AddressType.PICKUP
            }
            val isPickupOrDropOff = marker == pickupMarker || marker == dropoffMarker
            // The edit action needs a pickup or dropoff marker, state 2, a match that is not
            // finished and a match state other than not_available.
            val showAction = isPickupOrDropOff && screenState == 2
            val isMatchCancelled =
                copilotViewModel.match.value?.state === MatchBean.MatchState.not_available
            binding!!.mapMarkerInfo.show(
                addressType,
                marker.title,
                marker.snippet,
                showEditAction = showAction && !copilotViewModel.isFinished() && !isMatchCancelled
            )
            // Centres on the tapped marker at the current zoom. A camera that cannot move yet is
            // ignored.
            try {
                val cameraUpdate = CameraUpdateFactory.newLatLng(marker.position)
                googleMap.animateCamera(cameraUpdate)
            } catch (e: IllegalStateException) {
                // La caméra ne peut pas encore être déplacée.
            }
            return true
        }
        return false
    }

    /**
     * Centre la camera sur la cible définie.
     * Si aucune cible on zoom sur l'intinéraire.
     */
    private fun zoomToTarget() {
        // Any re-render ends follow mode, because drawItinerary always ends here.
        followCamera = false
        // A null or empty target fits the route. An unknown key matches the else branch and leaves
        // the camera alone.
        if (!TextUtils.isEmpty(zoomOnTarget)) {
            when (zoomOnTarget) {
                "zoom_destination" -> {
                    // Selecting the marker first opens its info panel. The following zoom-16
                    // animation replaces the panning started by selectMarker. The chain of !!
                    // needs a loaded match with these positions set.
                    if (destinationMarker != null) {
                        selectMarker(destinationMarker!!)
                    }
                    val destination =
                        copilotViewModel.match.value!!.ride!!.destinationPoi!!.position!!
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destination, 16f))
                }

                "zoom_origin" -> {
                    if (originMarker != null) {
                        selectMarker(originMarker!!)
                    }
                    val origin = copilotViewModel.match.value!!.ride!!.originPoi!!.position!!
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(origin, 16f))
                }

                "zoom_pickup" -> {
                    if (pickupMarker != null) {
                        selectMarker(pickupMarker!!)
                    }
                    val pickup = copilotViewModel.match.value!!.pickupAddress()!!.position!!
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pickup, 16f))
                }

                "zoom_dropoff" -> {
                    if (dropoffMarker != null) {
                        selectMarker(dropoffMarker!!)
                    }
                    val dropoff = copilotViewModel.match.value!!.dropoffAddress()!!.position!!
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(dropoff, 16f))
                }

                else -> {}
            }
        } else {
            // Par défaut on zoom sur l'itinéraire.
            binding!!.mapContainer.post(Runnable { this.fitRouteBounds() })
        }
    }

    /**
     * Maps the address type to its zoom key. Any other enum value gives null, which means fit the
     * route next time.
     */
    override fun onEditAddressClick(addressType: AddressType) {
        var zoomTarget: String? = null
        zoomTarget = when (addressType) {
            AddressType.ORIGIN -> "zoom_origin"
            AddressType.DESTINATION -> "zoom_destination"
            AddressType.PICKUP -> "zoom_pickup"
            AddressType.DROPOFF -> "zoom_dropoff"
            else -> null
        }
        // Kept so that, when the match reloads in onResume after editing, the camera centres on
        // the edited address.
        zoomOnTarget = zoomTarget
        val additionalInfo = JSONObject()
        // Example: PICKUP is sent as "pickup".
        additionalInfo.put("address_kind", addressType.name.lowercase())
        getAnalytics().trackActionEvent("click_match_map_edit", additionalInfo)
        val intent = Intent(getActivity(), MatchAddressEditActivity::class.java)
        intent.putExtra("extra_match_id", copilotViewModel.match.value?.id)
        // The edit screen receives the match id and the address type under Address.KEY.
        intent.putExtra(Address.Companion.KEY, addressType as Parcelable)
        startActivity(intent)
    }

    override fun onClick(view: View) {
        if (view.getId() == binding!!.buttonLocalization.getId()) {
            // getTag returns Any?, and == compares it with a boxed Int. Tag 1 starts following and
            // moves to 2; tag 2 goes back to 1 and re-centres on the target or the route.
            if (binding!!.buttonLocalization.getTag() == 1) {
                // Passage en mode suivi de la position de l'utilisateur.
                binding!!.buttonLocalization.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.enfocnctionn_de_l_utilisateur_23_
                    )
                )
                binding!!.buttonLocalization.setTag(2)
                followLocation()
            } else if (binding!!.buttonLocalization.getTag() == 2) {
                binding!!.buttonLocalization.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.voir_sur_la_carte_1_
                    )
                )
                binding!!.buttonLocalization.setTag(1)
                // Retour au zoom sur la cible ou sur l'itinéraire.
                zoomToTarget()
            }
        } else if (view.getId() == binding!!.buttonPhoneSetting.getId()) {
            startActivity(Intent(getActivity(), PhoneSettingsActivity::class.java))
        } else if (view.getId() == binding!!.buttonItinerary.getId()) {
            openItinerary()
        } else if (view.getId() == binding!!.buttonShowQrCode.getId()) {
            showMatchDialog()
        }
    }

    /**
     * Events are received only while resumed. Reloading the match here refreshes the map after
     * returning from the edit or settings screens.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        EventBus.secondaryBus().register(this)
        checkLocationSettings()
        if (this::googleMap.isInitialized) {
            copilotViewModel.loadMatch()
        }
    }

    override fun onPause() {
        // An IllegalArgumentException from a bus without this subscriber is swallowed, so onPause
        // still finishes.
        try {
            EventBus.getDefault().unregister(this)
            EventBus.secondaryBus().unregister(this)
        } catch (e: IllegalArgumentException) {
            // Remove register error if the subscription doesn't exist.
        }
        // Live markers are removed because no position events arrive while paused. They are added
        // back on the next event after resume.
        if (locationMarker != null) {
            locationMarker!!.remove()
        }
        if (otherUserMarker != null) {
            otherUserMarker!!.remove()
        }
        super.onPause()
    }
}
