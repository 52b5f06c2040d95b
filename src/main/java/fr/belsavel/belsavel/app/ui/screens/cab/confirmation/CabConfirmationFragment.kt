/*
 * Shows a cab ride's addresses, fare and map route, and confirms the ride on request. Setup goes
 * onViewCreated → arguments → assisted-factory view model → LiveData observers → loadCabDetails,
 * which publishes the ride passed in the arguments. The map and the ride details can be ready in
 * either order, so both onMapReady and the details observer try drawCabRoute: the first needs
 * existing details, the second needs routeDrawn, and drawCabRoute also needs googleMap. Pressing
 * confirm calls confirmCab. Each confirmation the view model emits is tracked, opens
 * CabSuccessActivity with the confirmation and finishes the host activity.
 */
package fr.belsavel.belsavel.app.ui.screens.cab.confirmation

import analytics.ImageManager
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import base.ThreadMode
import app.model.CabRide as CabBean
import app.date.CurrencyFormatter
import app.date.DimensionUtils
import app.date.Logger
import app.date.MapHelper
import match.MatchBean
import app.ui.binding.CabConfirmationBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.cab.success.CabSuccessActivity
import javax.inject.Inject

@AndroidEntryPoint
class CabConfirmationFragment : Hilt_CabConfirmationFragment(),
    View.OnClickListener,
    OnMarkerClickListener,
    OnMapReadyCallback {

    /**
     * the view model of the screen
     */
    private lateinit var cabConfirmationViewModel: CabConfirmationViewModel

    /**
     * the binding providing access to the view
     */
    private var _binding: CabConfirmationBinding? = null

    /**
     * the binding providing access to the view
     */
    private val binding: CabConfirmationBinding
        get() = _binding!!

    /**
     * the current map instance
     */
    private var googleMap: GoogleMap? = null

    /**
     * itinerary draw done
     */
    private var routeDrawn: Boolean = false

    /**
     * utility class providing methods to manipulate the image
     */
    @set:Inject
    lateinit var imageManager: ImageManager

    /**
     * the utility class used to format currency
     */
    @set:Inject
    lateinit var currencyUtils: CurrencyFormatter

    /**
     * the assisted factory creating the view model
     */
    @set:Inject
    lateinit var cabConfirmationViewModelFactory: CabConfirmationViewModel.ViewModelFactoryAssisted

    override fun getLocationPermissionRequest(): ThreadMode {
        return ThreadMode.None
    }

    /**
     * Centres the map at zoom 11 on the received location; does nothing until onMapReady has
     * stored googleMap.
     */
    override fun onLocationReceived(location: Location) {
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude),
                11f
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Passes attachToRoot false because the fragment manager attaches the returned root
        // itself.
        _binding = CabConfirmationBinding.inflate(inflater, container, false)
        // The binding getter asserts non-null, so it is valid only between onCreateView and
        // onDestroyView.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the map view and this fragment, as OnMapReadyCallback, to MapHelper, which is how
        // onMapReady is reached.
        MapHelper.initMapView(this, savedInstanceState, binding.mapView, this)
        binding.btnConfirm.setOnClickListener(this)

        // Arguments come from newInstance; without them no view model is created and nothing is
        // observed or loaded.
        arguments?.let { arguments ->
            val matchId = arguments.getString("extra_match_id")
            val cabBean = BundleCompat.getParcelable(arguments, CabBean.EXTRA_KEY, CabBean::class.java) as CabBean
            val factory = CabConfirmationViewModel.provideFactory(cabConfirmationViewModelFactory, matchId, cabBean)
            // ViewModelProvider keeps one instance per fragment across configuration changes, so
            // the factory runs only on first creation and later ride arguments are ignored.
            viewModel = ViewModelProvider(this, factory)[CabConfirmationViewModel::class.java]
            // Fills the base class's viewModel field first, then keeps a typed reference for this
            // screen's own LiveData.
            cabConfirmationViewModel = viewModel as CabConfirmationViewModel

            observeBaseViewModel()
            observeCabDetails()
            observeConfirmation()

            // Publishes the ride into cabDetails; the observers above receive it once the view
            // lifecycle is started.
            cabConfirmationViewModel.loadCabDetails()
        }
    }

    /**
     * triggered when the view is destroyed
     */
    override fun onDestroyView() {
        // mapView.onDestroy must run before _binding is cleared below, because binding throws once
        // it is null.
        super.onDestroyView()
        // release map resources
        binding.mapView.onDestroy()
        // explicitly nullify the binding to unregister upon view destruction
        _binding = null
    }

    /**
     * triggered when the device is almost out of memory
     */
    override fun onLowMemory() {
        super.onLowMemory()
        // notify the map of low memory
        binding.mapView.onLowMemory()
    }

    /**
     * Keeps the map for later redraws and styles it once through drawItinerary. If details were
     * already published, it draws them now, covering details that arrived before the map.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        if (!routeDrawn) {
            drawItinerary(map)
        }
        cabConfirmationViewModel.cabDetails.value?.let { drawCabRoute(it) }
    }

    /**
     * Returning true consumes marker taps, so the map's default info window and camera move on tap
     * do not happen.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // event consumed
        return true
    }

    /**
     * draw the route on the map
     */
    private fun drawItinerary(map: GoogleMap) {
        // the fragment is attached to the activity
        if (isAdded) {
            // apply route
            MapHelper.setupMap(requireContext(), map, onMarkerClickListener = this)
            // set route drawn
            routeDrawn = true
        }
    }

    /**
     * Every emission rewrites the title, both addresses, the image and the fare line, so a
     * repeated value simply redraws the screen.
     */
    private fun observeCabDetails() {
        cabConfirmationViewModel.cabDetails.observe(viewLifecycleOwner) { cabDetails ->
            with(binding) {
                tvCartTitle.text = cabDetails.title
                // Each address is the street on one line, then the postal code and city separated
                // by a space.
                tvDepartLocationAddress.text =
                    "${cabDetails.departure?.street}\n${cabDetails.departure?.postalCode} ${cabDetails.departure?.city}"
                tvArrivalLocationAddress.text =
                    "${cabDetails.arrival?.street}\n${cabDetails.arrival?.postalCode} ${cabDetails.arrival?.city}"

                imageManager.loadImage(cabDetails.imageUrl, binding.imageView5)
                // A price of exactly 0.0 shows only the trip info format. Otherwise the
                // currency-formatted price is the second format argument, e.g. price 12.5 is
                // passed through currencyUtils.format(currency, 12.5) alongside tripInfo.
                if (cabDetails.price == 0.0) {
                    tvCartFares.text = String.format(getString(R.string.moby_cabs_car_trip_info_format),
                        cabDetails.tripInfo)
                } else {
                    val tripInfo = currencyUtils.format(cabDetails.currency,
                        cabDetails.price)
                    tvCartFares.text = String.format(getString(R.string.moby_cabs_car_trip_fare_format),
                        cabDetails.tripInfo,
                        tripInfo)
                }
                // routeDrawn is true only after the map is ready and styled, so this handles
                // details arriving after the map.
                if (routeDrawn) {
                    drawCabRoute(cabDetails)
                }
            }
        }
    }

    private fun observeConfirmation() {
        // Finishing the host activity after starting the success screen keeps back navigation from
        // returning to an already confirmed ride.
        cabConfirmationViewModel.confirmation.observe(viewLifecycleOwner) {
            analyticsManager.trackActionEvent("cab_confirmed")
            val intent = Intent(activity, CabSuccessActivity::class.java)
            intent.putExtra("extra_cab_confirm", it)
            startActivity(intent)
            activity?.finish()
        }
    }

    /**
     * apply the route to the map.
     */
    private fun drawCabRoute(cabBean: CabBean) {
        // Does nothing until the map is ready; onMapReady calls this again then.
        googleMap?.let { map ->
            val latLngBoundsBuilder = LatLngBounds.Builder()
            // Clearing first removes earlier markers and routes, so repeated detail emissions do
            // not stack.
            map.clear()
            // The arrival is nested inside the departure: with only a departure, a single marker
            // is shown without a route or camera fit.
            cabBean.departure?.position?.let { departure ->
                map.addMarker(
                    MapHelper.createMarkerOptions(
                        activity,
                        latLngBoundsBuilder,
                        departure,
                        1, true, MatchBean.MatchRole.cab, null, null)
                )

                // Only with both positions are the second marker, the route and the camera fit
                // applied. The fit is posted to mapContainer so it runs after layout, when the
                // container width is known.
                cabBean.arrival?.position?.let { arrival ->
                    map.addMarker(
                        MapHelper.createMarkerOptions(
                            activity,
                            latLngBoundsBuilder,
                            arrival,
                            2, true, MatchBean.MatchRole.cab, null, null)
                    )
                    MapHelper.drawRoute(activity, map, departure, arrival,
                        MatchBean.MatchRole.cab)

                    // adjust & center
                    binding.mapContainer.post { fitBoundsToMap(this@CabConfirmationFragment, latLngBoundsBuilder, map) }
                }
            }
        }
    }

    /**
     * triggered when a button is clicked
     */
    override fun onClick(view: View) {
        // Matches on the clicked view's id; ids other than the confirm button are ignored.
        when (view.id) {
            binding.btnConfirm.id -> cabConfirmationViewModel.confirmCab()
        }
    }

    companion object {
        /**
         * Takes the fragment explicitly because it runs later from a posted runnable, by which
         * time the fragment may be detached, hence the isAdded check.
         */
        private fun fitBoundsToMap(fragment: CabConfirmationFragment,
                                   latLngBoundsBuilder: LatLngBounds.Builder, map: GoogleMap) {
            try {
                if (fragment.isAdded) {
                    // LatLngBounds.Builder.build throws IllegalStateException when no point was
                    // included, which the catch below logs.
                    val latLngBounds = latLngBoundsBuilder.build()
                    // The bounds fit a box as wide as mapContainer and 200dp high, with 24dp
                    // padding, both converted to pixels by DimensionUtils.dpToPx.
                    val cu = CameraUpdateFactory.newLatLngBounds(latLngBounds,
                        fragment.binding.mapContainer.width,
                        DimensionUtils.dpToPx(fragment.requireContext(), 200),
                        DimensionUtils.dpToPx(fragment.requireContext(), 24))
                    map.moveCamera(cu)
                }
            } catch (e: IllegalStateException) {
                Logger.error("Acme", "drawItinerary", e)
            }
        }

        /**
         * Stores the ride and match id under the same keys onViewCreated reads back; arguments
         * survive fragment recreation.
         */
        fun newInstance(matchId: String, cabBean: CabBean) =
            CabConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CabBean.EXTRA_KEY, cabBean)
                    putString("extra_match_id", matchId)
                }
            }
    }
}
