/*
 * Forwards the fragment's lifecycle to the MapView, receives the GoogleMap in onMapReady and turns
 * each tap into a single marker and a stored position. Confirming hands that position to
 * FetchAddressIntentService together with a ResultReceiver. The reply becomes a
 * PoiSearchResultBean, which is set as the host activity's result and tagged with the address type
 * read from the arguments. selectedPosition is the state shared by the tap, the fetch and the
 * reply. It stays set when the view is destroyed, so a rebuilt map puts the marker back.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressMap

import address.Address as AddressBean
import address.Address.AddressType
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import app.date.MapHelper
import app.poi.PoiSearchResultBean
import app.remoteconfig.RemoteConfigStore
import app.ui.binding.MapFormBinding
import base.BaseFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.services.FetchAddressIntentService

/**
 * "Choose on map": a tap on the map puts the marker there, and the confirm button sends back the
 * address found at that point as a search result under "extra_poi" (only its position when no
 * address is found).
 */
class AddressMapFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private var binding: MapFormBinding? = null
    private var googleMap: GoogleMap? = null
    private var marker: Marker? = null
    private var selectedPosition: LatLng? = null
    /**
     * Read from the arguments in onCreate; ORIGIN when the arguments or the entry are missing.
     */
    private var addressType: AddressType = AddressType.ORIGIN

    /**
     * Throws outside the onCreateView to onDestroyView span, since binding is null there.
     */
    private fun requireBinding() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            addressType = BundleCompat.getParcelable(it, AddressBean.KEY_ADDRESS_TYPE, AddressType::class.java) ?: AddressType.ORIGIN
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MapFormBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().titleView.text = getString(R.string.address_map_title)
        requireBinding().labelView.visibility = View.GONE
        requireBinding().radioGroup.visibility = View.GONE
        requireBinding().primaryButton.text = getString(R.string.address_map_confirm)
        // Nothing to confirm until a point is chosen.
        requireBinding().primaryButton.isEnabled = false
        requireBinding().primaryButton.setOnClickListener { fetchAddress() }
        MapHelper.initMapView(this, savedInstanceState, requireBinding().mapView, this)
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    /**
     * Destroys the MapView and drops the map and marker, which belong to that view;
     * selectedPosition is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.mapView?.onDestroy()
        binding = null
        googleMap = null
        marker = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        MapHelper.setupMap(requireContext(), googleMap, onMapClickListener = this)
        // The camera starts on the point chosen before a recreation, else on the default centre.
        val remoteConfigStore = RemoteConfigStore.getInstance(requireContext())
        val center = selectedPosition ?: LatLng(remoteConfigStore.getDouble("default_map_center_lat"), remoteConfigStore.getDouble("default_map_center_lng"))
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 11f))
        // Replaying the tap redraws the marker on the new map and enables the confirm button
        // again.
        selectedPosition?.let { onMapClick(it) }
    }

    override fun onMapClick(position: LatLng) {
        selectedPosition = position
        // Only one marker exists at a time: the previous one is removed before the new one is
        // added.
        marker?.remove()
        // The arrival flag for the end of a ride, the departure marker for any other address.
        val markerType = if (addressType == AddressType.DESTINATION || addressType == AddressType.DROPOFF) 3 else 0
        // googleMap is null before onMapReady, so no marker is added then, but the position is
        // still kept.
        marker = googleMap?.addMarker(MapHelper.createMarkerOptions(context, null, position, markerType, false, null, null, null))
        binding?.primaryButton?.isEnabled = true
    }

    private fun fetchAddress() {
        // Guards the click, although the button stays disabled until a point is chosen.
        val position = selectedPosition ?: return
        val intent = Intent(activity, FetchAddressIntentService::class.java).apply {
            // The receiver's handler is on the main looper, so the reply runs on the main thread.
            putExtra(FetchAddressIntentService.RECEIVER_ACTION, AddressResultReceiver(Handler(Looper.getMainLooper())))
            putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, position)
        }
        activity?.startService(intent)
    }

    private fun finishWithPoi(poi: PoiSearchResultBean) {
        // A reply that comes after the screen was left is dropped.
        val activity = activity ?: return
        val data = Intent()
        data.putExtra("extra_poi", poi)
        // The cast selects the Parcelable overload of putExtra for the enum value.
        data.putExtra(AddressBean.EXTRA_ADDRESS_TYPE, addressType as android.os.Parcelable)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    private inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // A missing bundle or entry leaves address null.
            val address = resultData?.let { BundleCompat.getParcelable(it, FetchAddressIntentService.RESULT_ADDRESS_KEY, AddressBean::class.java) }
            finishWithPoi(PoiSearchResultBean().apply {
                // The position is the one stored when the reply arrives, and it is sent even when
                // no address was found.
                position = selectedPosition
                if (resultCode != FetchAddressIntentService.FAILURE_CODE && address != null) {
                    street = address.street
                    postalCode = address.postalCode
                    city = address.city
                    country = address.country
                    // Falls back to the full address when there is no description.
                    description = address.description ?: address.fullAddress
                }
            })
        }
    }

    companion object {
        /**
         * The type is written under the same key that onCreate reads it from.
         */
        fun newInstance(addressType: AddressType): AddressMapFragment =
            AddressMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(AddressBean.KEY_ADDRESS_TYPE, addressType)
                }
            }
    }
}
