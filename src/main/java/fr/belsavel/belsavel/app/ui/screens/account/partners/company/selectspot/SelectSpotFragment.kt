/*
 * Shows a company's spots on a Google map and in a bottom-sheet list, lets the user pick one, and
 * hands it back to the hosting activity with RESULT_OK. onViewCreated sets up the map view, both
 * sheets and the view model, starts observing spots and then asks for the company's spots. Each
 * list emission clears and redraws everything: point spots become markers and area spots become
 * polygons, each tagged with its Spot, and every list row is tagged with its map object. Marker,
 * polygon and row clicks go through selectSpot, while map clicks and the close button go back
 * through showSpotsList. Both methods share selectedMarker, highlightedPolygon and the view
 * model's selectedSpot.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.selectspot

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.BundleCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import base.ThreadMode
import beans.Spot
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import companies.Company
import databinding.FragmentSelectSpotBinding
import databinding.ItemSpotBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.BaseLocationPermissionsFragment
import org.json.JSONException
import org.json.JSONObject
import app.date.DimensionUtils
import app.date.Logger
import app.date.MapHelper
import viewmodels.SelectSpotsViewModel

/**
 * The fragment is its own click, marker, polygon and map listener, so `this` is what gets passed
 * to MapHelper and to every button and row.
 */
class SelectSpotFragment :
    BaseLocationPermissionsFragment(),
    View.OnClickListener,
    OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnPolygonClickListener {

    companion object {
        /**
         * The company is stored under "extra_company", read back in onViewCreated, and copied into
         * the result bundle when the user confirms.
         */
        fun newInstance(partner: Company): SelectSpotFragment {
            val fragment = SelectSpotFragment()
            val bundle = Bundle()
            bundle.putParcelable("extra_company", partner)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only between onCreateView and onDestroyView, and the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentSelectSpotBinding? = null
    private lateinit var selectSpotsViewModel: SelectSpotsViewModel
    private lateinit var bottomSheetBehaviorForSpotsList: BottomSheetBehavior<NestedScrollView>
    private lateinit var bottomSheetBehaviorForSpotSelected: BottomSheetBehavior<RelativeLayout>
    private var googleMap: GoogleMap? = null
    /**
     * Makes initMap run at most once per fragment instance even if onMapReady is called again.
     */
    private var mapConfigured = false
    /**
     * The map objects that currently carry the selected look, restored by showSpotsList or by the
     * next selectSpot.
     */
    private var highlightedPolygon: Polygon? = null
    private var selectedMarker: Marker? = null

    private val binding get() = _binding!!

    override fun getLocationPermissionRequest(): ThreadMode {
        return ThreadMode.None
    }

    private fun initMap(googleMap: GoogleMap) {
        // requireContext would throw once detached, and mapConfigured then stays false so a later
        // onMapReady can retry.
        if (isAdded) {
            MapHelper.setupMap(requireContext(), googleMap, true, true, this, this, this)
            mapConfigured = true
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (!mapConfigured) {
            initMap(googleMap)
        }
        // Spots that arrived before the map was ready are drawn again now that it exists.
        if (_binding != null && ::selectSpotsViewModel.isInitialized) {
            // Removing first keeps a single observer, and the new one gets the latest list again,
            // so spots that arrived while googleMap was null are drawn now. The binding and
            // lateinit checks skip this if the view is gone or the view model was never created.
            selectSpotsViewModel.spots.removeObservers(viewLifecycleOwner)
            observeSpots()
        }
    }

    override fun onLocationReceived(location: Location) {
        // move camera to the received location
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ),
                11f
            )
        )
    }

    /**
     * isHideable is changed before state on each sheet because a non-hideable sheet cannot be
     * moved to STATE_HIDDEN.
     */
    private fun showSpotsList() {
        selectSpotsViewModel.selectedSpot = null
        selectedMarker?.setIcon(MapHelper.bitmapDescriptor(context, R.drawable.ic_point))
        selectedMarker?.zIndex = 0f
        // The same grey fill that observeSpots gives every polygon.
        highlightedPolygon?.fillColor = Color.parseColor("#aa777777")

        bottomSheetBehaviorForSpotsList.isHideable = false
        bottomSheetBehaviorForSpotsList.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehaviorForSpotSelected.isHideable = true
        bottomSheetBehaviorForSpotSelected.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The previous marker's icon and polygon fill are reset before the new object is highlighted,
     * and the list sheet gives way to the selected-spot sheet.
     */
    private fun selectSpot(spot: Spot, marker: Marker? = null, polygon: Polygon? = null) {
        selectSpotsViewModel.selectedSpot = spot
        binding.selectedSpotSheet.selectedSpotName.text = spot.name
        selectedMarker?.setIcon(MapHelper.bitmapDescriptor(context, R.drawable.ic_point))
        highlightedPolygon?.fillColor = Color.parseColor("#aa777777")

        bottomSheetBehaviorForSpotsList.isHideable = true
        bottomSheetBehaviorForSpotsList.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehaviorForSpotSelected.isHideable = false
        bottomSheetBehaviorForSpotSelected.state = BottomSheetBehavior.STATE_COLLAPSED

        if (marker != null) {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLng(
                    spot.location!!
                )
            )
            marker.setIcon(MapHelper.bitmapDescriptor(context, R.drawable.ic_point_selected))
            // The old marker is lowered before the new one is raised. If the same marker is tapped
            // twice it goes to 0 and then 1, and ends on top.
            selectedMarker?.zIndex = 0f
            marker.zIndex = 1f
            selectedMarker = marker
        }
        if (polygon != null) {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    spot.points[0],
                    13f
                )
            )
            polygon.fillColor = Color.parseColor("#aaff604f")
            highlightedPolygon = polygon
        }
    }

    /**
     * Returning true tells the map that the click was handled, which suppresses its default marker
     * behaviour. The cast relies on every marker being tagged with a Spot in observeSpots.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // show spot selected sheet
        marker.let {
            val spot = it.tag as Spot
            selectSpot(spot, it)
        }
        return true
    }

    override fun onMapClick(location: LatLng) {
        showSpotsList()
    }

    override fun onPolygonClick(polygon: Polygon) {
        val spot = polygon.tag as Spot
        selectSpot(spot, polygon = polygon)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            binding.selectedSpotSheet.confirmButton.id -> {
                // A JSONException only skips the analytics event, and the result below is still
                // returned.
                try {
                    val eventProperties = JSONObject()
                    val selected = selectSpotsViewModel.selectedSpot
                    eventProperties.put("spot_name", selected?.name)
                    analyticsManager.trackActionEvent("company_spot_selected", eventProperties)
                } catch (jse: JSONException) {
                    Logger.warn("AppLog", "generate event properties")
                }
                val bundle = Bundle()
                // When there are no arguments the result holds only the spot.
                arguments?.let {
                    bundle.putParcelable(
                        "extra_company",
                        BundleCompat.getParcelable(it, "extra_company", Company::class.java)
                    )
                }
                bundle.putParcelable(
                    Spot.EXTRA_SPOT, selectSpotsViewModel.selectedSpot
                )
                val returnIntent = Intent().also {
                    it.putExtras(bundle)
                }
                // The result is set before finish so the caller receives it.
                activity?.setResult(Activity.RESULT_OK, returnIntent)
                activity?.finish()
            }

            binding.selectedSpotSheet.closeButton.id -> {
                showSpotsList()
            }

            binding.map.mapTypeButton.id -> {
                // Any map type other than normal, including null while the map is not ready,
                // switches to normal.
                if (googleMap?.mapType == GoogleMap.MAP_TYPE_NORMAL) {
                    googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
                    binding.map.mapTypeButton.setImageResource(R.drawable.ic_map_type_hybrid)
                } else {
                    googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
                    binding.map.mapTypeButton.setImageResource(R.drawable.ic_map_type_normal)
                }
            }

            else -> if (view?.tag is Marker) {
                (view.tag as Marker).let {
                    val spot = it.tag as Spot
                    selectSpot(spot, it)
                }
            } else if (view?.tag is Polygon) {
                (view.tag as Polygon).let {
                    val spot = it.tag as Spot
                    selectSpot(spot, polygon = it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSelectSpotBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared last because the MapView is reached through it.
        binding.map.mapView.onDestroy()
        _binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView needs low-memory calls forwarded from its host.
        binding.map.mapView.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is passed as the OnMapReadyCallback, so onMapReady is called once the map
        // exists.
        MapHelper.initMapView(this, savedInstanceState, binding.map.mapView, this)

        binding.selectedSpotSheet.closeButton.setOnClickListener(this)
        binding.map.mapTypeButton.setOnClickListener(this)
        binding.selectedSpotSheet.confirmButton.setOnClickListener(this)

        // Initial state: the list sheet is collapsed and the selected-spot sheet is hidden.
        bottomSheetBehaviorForSpotsList = BottomSheetBehavior.from(binding.spotsSheet.spotsScroll)
        bottomSheetBehaviorForSpotsList.state = BottomSheetBehavior.STATE_COLLAPSED

        bottomSheetBehaviorForSpotSelected =
            BottomSheetBehavior.from(binding.selectedSpotSheet.sheet)
        bottomSheetBehaviorForSpotSelected.isHideable = true
        bottomSheetBehaviorForSpotSelected.state = BottomSheetBehavior.STATE_HIDDEN

        // The view model and observers are set up only when arguments exist. The observer is
        // registered before loadSpots, and a null company loads nothing.
        arguments?.let {
            val company =
                BundleCompat.getParcelable(it, "extra_company", Company::class.java)
            // viewModel belongs to the base fragment, and observeBaseViewModel presumably watches
            // it.
            viewModel = ViewModelProvider(this).get(SelectSpotsViewModel::class.java)
            selectSpotsViewModel = viewModel as SelectSpotsViewModel
            observeBaseViewModel()
            observeSpots()
            company?.let {
                selectSpotsViewModel.loadSpots(company.id)
            }
        }
    }

    /**
     * Each emission rebuilds both the rows and the map objects, so removeAllViews and clear keep
     * repeated lists from piling up. If googleMap is null, rows are still added, but no markers or
     * polygons are made.
     */
    private fun observeSpots() {
        selectSpotsViewModel.spots.observe(
            viewLifecycleOwner
        ) { spots ->
            spots?.let {
                // Create a new builder for points and bounds
                binding.spotsSheet.spotsContainer.removeAllViews()
                // bounds is passed to MapHelper.markerOptions for point spots. Polygon vertices
                // are not added to it here.
                val bounds = LatLngBounds.Builder()

                googleMap?.clear()
                for (spot in spots) {
                    val view = ItemSpotBinding.inflate(layoutInflater)
                    view.spotName.text = spot.name
                    view.root.setOnClickListener(this)

                    if (spot.kind == Spot.SpotKind.point) {
                        val marker = googleMap?.addMarker(
                            MapHelper.markerOptions(
                                activity,
                                bounds,
                                spot.location,
                                7,
                                true,
                                null,
                                null,
                                null
                            )
                        )
                        marker?.zIndex = 0f
                        marker?.tag = spot
                        // A row and its map object are linked both ways: the marker carries the
                        // Spot, and the row carries the marker.
                        view.root.tag = marker
                    } else if (spot.kind == Spot.SpotKind.area) {
                        // The polygon is drawn with the same grey fill that showSpotsList
                        // restores, and with a white outline.
                        val options =
                            PolygonOptions()
                                .add(*spot.points.toTypedArray())
                                .fillColor(Color.parseColor("#aa777777"))
                                .strokeColor(Color.parseColor("#ffffff"))
                                .strokeWidth(5f)

                        val polygon = googleMap?.addPolygon(options)
                        // Polygons are not clickable by default, and onPolygonClick needs this to
                        // fire.
                        polygon?.isClickable = true
                        polygon?.tag = spot

                        view.root.tag = polygon
                    }

                    binding.spotsSheet.spotsContainer.addView(view.root)
                }

                // Posting defers the camera move until the container has been laid out, so its
                // width is known.
                binding.map.mapContainer.post { drawItinerary(bounds) }
            }
        }
    }

    private fun drawItinerary(bounds: LatLngBounds.Builder) {
        try {
            if (isAdded) {
                // build throws IllegalStateException when no point was included, for example an
                // empty list or areas only. The catch below logs this instead of crashing.
                val bound = bounds.build()
                val padding = DimensionUtils.dpToPx(requireContext(), 200)
                val middlePadding = DimensionUtils.dpToPx(requireContext(), 24)

                // The container width fills the width argument, the 200 dp value the height
                // argument, and 24 dp the padding.
                val cameraUpdate =
                    CameraUpdateFactory.newLatLngBounds(
                        bound,
                        binding.map.mapContainer.width,
                        padding,
                        middlePadding
                    )
                googleMap?.moveCamera(cameraUpdate)
            }
        } catch (e: IllegalStateException) {
            Logger.error("AppLog", "drawItinerary", e)
        }
    }
}
