/*
 * Lets the user choose an origin and a destination address for a regular ride and shows both on a
 * map; subclasses supply the ride-specific parts. Tapping either address field opens the address
 * autocomplete screen through one of two result launchers. The returned point of interest goes to
 * the shared view model, whose LiveData then updates the field text, the map markers and the
 * subclass hooks. Before an observe method runs or a field can be tapped, subclasses must assign
 * baseRegularRideAddressesViewModel. They must also provide originType and destinationType, which
 * onViewCreated and drawItinerary read. Drawing happens only after onMapReady has stored the map.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.textfield.TextInputEditText
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.BaseLocationPermissionsFragment
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import address.Address
import base.ThreadMode
import app.ui.binding.ScrollMapFormBinding
import app.poi.PoiBean
import app.poi.PoiUserBean
import app.date.AddressPicker
import app.date.Logger
import app.date.MapHelper

abstract class BaseRegularRideAddressesFragment : BaseLocationPermissionsFragment(), AddressPicker.AddressFieldListener, View.OnClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws.
     */
    private var _binding: ScrollMapFormBinding? = null

    protected val binding: ScrollMapFormBinding
        get() = _binding!!

    /**
     * The subclass must set this before any observer or field tap uses it;
     * RegularRideAddressesFragment assigns it in onViewCreated.
     */
    lateinit var baseRegularRideAddressesViewModel: BaseRegularRideAddressesViewModel

    private lateinit var selectOriginActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectDestinationActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Handles the destination result from the autocomplete screen. When the result carries no data
     * intent, nothing changes; otherwise the "extra_poi" parcelable is passed on as is, even when
     * it is absent.
     */
    private fun createSelectDestinationLauncher() = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let { data ->
            val poi = IntentCompat.getParcelableExtra(data, "extra_poi", PoiBean::class.java)
            baseRegularRideAddressesViewModel.setDestination(poi)
        }
    }

    /**
     * Same as the destination launcher, but the result goes to setOrigin.
     */
    private fun createSelectOriginLauncher() = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let { data ->
            val poi = IntentCompat.getParcelableExtra(data, "extra_poi", PoiBean::class.java)
            baseRegularRideAddressesViewModel.setOrigin(poi)
        }
    }

    /**
     * Hook run on the first address field tap while the view model is not yet in updating mode.
     */
    open fun onUpdateStarted() {
    }

    override fun onAddressFieldClicked(editText: TextInputEditText) {
        // secondFormField holds the origin and formField the destination; each opens the
        // autocomplete screen with its own address type, so the result returns through the
        // matching launcher.
        if (editText == binding.secondFormField.editText) {
            // Once the updating flag is set, later taps skip onUpdateStarted, so the hook fires
            // once until the flag is cleared elsewhere.
            if (!baseRegularRideAddressesViewModel.isUpdating()) {
                onUpdateStarted()
                baseRegularRideAddressesViewModel.setUpdating(true)
            }

            val intent = Intent(activity, AddressAutocompleteActivity::class.java)
            intent.putExtra(Address.ADDRESS_TYPE_EXTRA, originType as Parcelable)
            selectOriginActivityLauncher.launch(intent)
        } else if (editText == binding.formField.editText) {
            if (!baseRegularRideAddressesViewModel.isUpdating()) {
                onUpdateStarted()
                baseRegularRideAddressesViewModel.setUpdating(true)
            }

            val intent = Intent(activity, AddressAutocompleteActivity::class.java)
            intent.putExtra(Address.ADDRESS_TYPE_EXTRA, destinationType as Parcelable)
            selectDestinationActivityLauncher.launch(intent)
        }
    }

    /**
     * These hooks are called only for non-null picks, after the field text and the map have been
     * refreshed.
     */
    open fun onDestinationPicked(poiBean: PoiBean) {
    }

    open fun onOriginPicked(poiBean: PoiBean) {
    }

    private lateinit var googleMap: GoogleMap

    /**
     * Prevents MapHelper.setupMap from running twice if onMapReady is called again; it stays false
     * when the fragment was not added at that moment, so a later call retries.
     */
    private var initMap = false
    private fun setupMap(googleMap: GoogleMap) {
        if (isAdded) {
            MapHelper.setupMap(requireContext(), googleMap, onMarkerClickListener = this)
            initMap = true
        }
    }
    /**
     * Returning true consumes the tap, so Google Maps skips its default behaviour of centring on
     * the marker and opening its info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

    //region ViewModel
    protected fun observeDestination() {
        // A null value leaves the field and the map as they were.
        baseRegularRideAddressesViewModel.destinationPoi().observe(viewLifecycleOwner) { bean: PoiBean? ->
            if (bean != null) {
                // User points of interest show their name; others show their description.
                binding.formField.setText(if (bean is PoiUserBean) bean.name else bean.description)
                drawItinerary()
                onDestinationPicked(bean)
            }
        }
    }
    protected fun observeOrigin() {
        baseRegularRideAddressesViewModel.originPoi().observe(viewLifecycleOwner) { bean: PoiBean? ->
            if (bean != null) {
                binding.secondFormField.setText(if (bean is PoiUserBean) bean.name else bean.description)
                drawItinerary()
                onOriginPicked(bean)
            }
        }
    }
    //endregion
    //region Map
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (!initMap) {
            setupMap(googleMap)
        }
    }

    /**
     * Locations that arrive before the map is ready are dropped; after that, the camera jumps to
     * zoom 11 on the received position.
     */
    override fun onLocationReceived(location: Location) {
        if (::googleMap.isInitialized) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 11f))
    }
    //endregion
    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launchers are registered in onCreate because the Activity Result API requires
        // registration before the fragment is started.
        selectOriginActivityLauncher = createSelectOriginLauncher()
        selectDestinationActivityLauncher = createSelectDestinationLauncher()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollMapFormBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }
    override fun onDestroyView() {
        super.onDestroyView()

        // The MapView is destroyed while the binding still exists; nulling the binding first would
        // make this line throw.
        binding.mapView.onDestroy()
        _binding = null
    }
    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment is passed as the map callback, so onMapReady later stores the map.
        MapHelper.initMapView(this, savedInstanceState, binding.mapView, this)

        AddressPicker.attachListener(activity, binding.secondFormField.editText, this)
        AddressPicker.attachListener(activity, binding.formField.editText, this)

        // The address types choose the icon and the title; imageView goes with the origin field
        // (secondFormField) and secondImageView with the destination field (formField).
        if (originType == Address.AddressType.HOME) {
            binding.imageView.setImageResource(R.drawable.ic_marker_home_20_dp)
            binding.secondFormField.setTitle(getString(R.string.car_pooling_your_home_address))
        } else {
            binding.imageView.setImageResource(R.drawable.ic_marker_waypoint_20_dp)
            binding.secondFormField.setTitle(getString(R.string.my_car_pooling_address))
        }

        if (destinationType == Address.AddressType.WORK) {
            binding.secondImageView.setImageResource(R.drawable.ic_marker_work_20_dp)
            binding.formField.setTitle(getString(R.string.car_pooling_your_work_address))
        } else {
            binding.secondImageView.setImageResource(R.drawable.ic_marker_destination_20_dp)
            binding.formField.setTitle(getString(R.string.destination))
        }
    }
    //endregion
    //region Permissions

    override fun getLocationPermissionRequest(): ThreadMode {
        return ThreadMode.Foreground
    }

    abstract val originType: Address.AddressType

    abstract val destinationType: Address.AddressType

    //endregion
    //region Fit Bounds
    protected fun drawItinerary() {
        // When an observer fires before the map is ready, nothing is drawn.
        if (!::googleMap.isInitialized) {
            return
        }

        val boundsBuilder = LatLngBounds.Builder()

        // Clearing first removes all earlier markers, so each call redraws both ends from the
        // current view model values instead of adding to the old ones.
        googleMap.clear()

        val origin = baseRegularRideAddressesViewModel.originPoi().value?.position
        val destination = baseRegularRideAddressesViewModel.destinationPoi().value?.position

        if (origin != null) {
            // The marker type follows the address type: a HOME origin gives 4 and any other gives
            // 0; a WORK destination gives 5 and any other gives 3.
            val markerType = if (originType == Address.AddressType.HOME) 4 else 0
            googleMap.addMarker(MapHelper.createMarkerOptions(activity, boundsBuilder, origin, markerType, true, null, null, null))
        }

        if (destination != null) {
            val markerType = if (destinationType == Address.AddressType.WORK) 5 else 3
            googleMap.addMarker(MapHelper.createMarkerOptions(activity, boundsBuilder, destination, markerType, true, null, null, null))
        }

        if (origin != null && destination != null) {
            MapHelper.fitBounds(activity, googleMap, origin, destination)
        }

        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, and
        // a bounds camera update can throw it before the map has been laid out; either case is
        // logged and the camera is left where it was.
        try {
            if (!isAdded) return

            if (origin != null && destination != null) {
                val bounds = boundsBuilder.build()
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 0)
                googleMap.moveCamera(cu)
            } else {
                // With one end known, the camera centres on it at zoom 11; with neither, the map
                // is left cleared and the camera does not move.
                val moveTo = origin ?: destination
                if (moveTo != null) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(moveTo, 11f))
            }

        } catch (e: IllegalStateException) {
            Logger.logError("Belsavel", "drawItinerary", e)
        }
    }
    //endregion
}
