/*
 * Lets the user move the pickup or drop-off point of a match on a map. The view model loads the
 * match and the map centres on the edited point; each tap is sent as a preview, and the previewed
 * match enables the confirm button, which sends the same point for real. A too-far answer disables
 * confirm and shows an error, any other error closes the screen, and a recaptcha request marks it
 * pending and resends. The map is created asynchronously, so the match may arrive before or after
 * it.
 */
package fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit

import address.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.date.MapHelper
import app.remoteconfig.RemoteConfigStore
import app.ui.binding.MatchAddressEditBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import match.MatchBean
import javax.inject.Inject

/**
 * A tap on the map previews the match with the point moved there; the button then sends the move.
 * A point too far from the agreed one is refused, and a locked point is asked to the other
 * carpooler (after the recaptcha step the view model asks for).
 */
class MatchAddressEditFragment : Hilt_MatchAddressEditFragment(), OnMapReadyCallback,
    GoogleMap.OnMapClickListener, View.OnClickListener {

    /**
     * Set during attach, before onViewCreated builds the view model with it.
     */
    @Inject lateinit var matchAddressEditViewModelFactory: MatchAddressEditViewModel.AssistedFactory

    /**
     * Non-null only between onCreateView and onDestroyView; late callbacks use safe calls.
     */
    private var binding: MatchAddressEditBinding? = null

    private lateinit var editViewModel: MatchAddressEditViewModel

    /**
     * Null until onMapReady, so showPoint draws nothing before then; onMapReady redraws the
     * already loaded match.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Read from the arguments in onViewCreated; null is treated as drop-off when drawing.
     */
    private var addressType: Address.AddressType? = null

    /** The point last tapped, sent once the user confirms. */
    private var pickedLatLng: LatLng? = null

    companion object {
        fun newInstance(matchId: String?, addressType: Address.AddressType?): MatchAddressEditFragment {
            return MatchAddressEditFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_match_id", matchId)
                    putParcelable(Address.KEY, addressType)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MatchAddressEditBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val matchId = arguments?.getString("extra_match_id")
        addressType = arguments?.let { BundleCompat.getParcelable(it, Address.KEY, Address.AddressType::class.java) }
        // Keyed to this fragment, so it survives re-creation with the match id and point type it
        // was first made with.
        editViewModel = ViewModelProvider(this, MatchAddressEditViewModel.provideFactory(matchAddressEditViewModelFactory, matchId, addressType))[MatchAddressEditViewModel::class.java]
        // Also set as the base view model, so observeBaseViewModel handles its shared loading and
        // error state.
        viewModel = editViewModel
        observeBaseViewModel()

        // Disabled until a preview comes back, so an unchecked point cannot be confirmed.
        binding!!.confirmButton.isEnabled = false
        binding!!.confirmButton.setOnClickListener(this)
        MapHelper.initMapView(this, savedInstanceState, binding!!.mapView, this)

        // The stored match centres the camera; a previewed match only moves the marker, so the
        // view stays where the user tapped.
        editViewModel.matchLiveData.observe(viewLifecycleOwner) { showPoint(it, true) }
        editViewModel.updatedMatchLiveData.observe(viewLifecycleOwner) {
            showPoint(it, false)
            binding?.confirmButton?.isEnabled = true
        }
        editViewModel.tooFarSignal.observe(viewLifecycleOwner) {
            binding?.confirmButton?.isEnabled = false
            editViewModel.showErrorMessage(R.string.match_address_edit_too_far)
        }
        // Any error other than too far leaves the screen.
        editViewModel.errorSignal.observe(viewLifecycleOwner) { activity?.finish() }
        editViewModel.recaptchaRequiredSignal.observe(viewLifecycleOwner) {
            // The move of a locked point goes as an ask: send it again once marked as checked.
            editViewModel.recaptchaPending = true
            sendPickedPoint(false)
        }
        editViewModel.loadMatch()
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        MapHelper.setupMap(requireContext(), map, onMapClickListener = this)
        editViewModel.matchLiveData.value?.let { showPoint(it, true) }
    }

    override fun onMapClick(latLng: LatLng) {
        pickedLatLng = latLng
        sendPickedPoint(true)
    }

    override fun onClick(view: View) {
        if (view.id == binding?.confirmButton?.id) {
            sendPickedPoint(false)
        }
    }

    private fun sendPickedPoint(preview: Boolean) {
        val latLng = pickedLatLng ?: return
        // Read on every send, so a changed remote value applies to the next tap; the view model
        // compares the distance against it.
        val zone = RemoteConfigStore.getInstance(requireContext()).getInt("pickup_edit_area_radius")
        editViewModel.onLocationPicked(latLng, preview, zone)
    }

    /** Marks the edited point of [match] on the map; [center] also moves the camera to it. */
    private fun showPoint(match: MatchBean, center: Boolean) {
        val map = googleMap ?: return
        val pickup = addressType == Address.AddressType.PICKUP
        // Pickup or drop-off address depending on the edited point; with no position the old
        // marker is left as it is.
        val position = (if (pickup) match.pickupAddress() else match.dropoffAddress())?.position ?: return
        // Cleared first so only the edited point's marker is shown.
        map.clear()
        map.addMarker(MapHelper.createMarkerOptions(context, null, position, if (pickup) 1 else 2, false, match.role, null, null))
        if (center) {
            // Zoom 15 on the point, applied at once with no animation.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))
        }
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs the host's lifecycle calls forwarded; resume after super, pause before
        // it.
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        // Destroyed before the binding is dropped, since the binding is the only reference to the
        // MapView.
        binding?.mapView?.onDestroy()
        binding = null
        super.onDestroyView()
    }
}
