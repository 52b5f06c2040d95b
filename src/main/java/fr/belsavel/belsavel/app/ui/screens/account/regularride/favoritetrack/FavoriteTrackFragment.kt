/*
 * Shows the candidate tracks for one regular-ride direction, on a map and as radio buttons, and
 * saves the one chosen. onViewCreated builds the view model for the direction, registers observers
 * and then asks for tracks; onMapReady sets the map up once. The itineraryDrawn flag joins these
 * two paths, because tracks may arrive before or after the map is ready, and either way showTracks
 * redraws markers, polylines and buttons. Checking a button updates the view model's selection and
 * redraws; the primary button saves the checked id; an update-completed signal logs an analytics
 * event, returns RESULT_OK and closes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack

import base.ThreadMode
import app.date.DimensionUtils
import app.date.Logger
import app.date.MapHelper
import match.MatchStep
import app.model.FavoriteTrack
import app.ui.binding.MapFormBinding
import androidx.appcompat.widget.AppCompatRadioButton
import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import javax.inject.Inject
import org.json.JSONObject
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker

@AndroidEntryPoint
class FavoriteTrackFragment : Hilt_FavoriteTrackFragment(), View.OnClickListener,
    GoogleMap.OnMarkerClickListener, RadioGroup.OnCheckedChangeListener,
    OnMapReadyCallback {
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: MapFormBinding? = null
    /**
     * Set by initMap after the map is configured; until then the tracks observer skips drawing and
     * leaves it to initMap.
     */
    private var itineraryDrawn = false
    private lateinit var favoriteTrackViewModel: FavoriteTrackViewModel
    /**
     * Stored by onMapReady so redraws and location updates can reach the map; null before that.
     */
    private var googleMap: GoogleMap? = null

    @Inject
    lateinit var favoriteTrackViewModelFactory: FavoriteTrackViewModel.Factory

    private fun getBinding(): MapFormBinding {
        return binding!!
    }

    override fun getLocationPermissionRequest(): ThreadMode {
        return ThreadMode.None
    }

    @SuppressLint("ResourceType")
    private fun drawItinerary() {
        if (!isAdded) return
        val gMap = googleMap ?: return
        gMap.clear()
        val boundsBuilder = LatLngBounds.Builder()
        val ride = favoriteTrackViewModel.regularRide
        ride?.let {
            val direction = favoriteTrackViewModel.direction
            val drawableId = 0
            val drawableIdSelectedColor1 = 3
            // Origin and destination swap icon values by direction: the default direction gives
            // the origin drawableId and the destination 3, and any other direction gives the
            // reverse.
            var iconDrawableIdSelected = if (FavoriteTrack.DIRECTION_DEFAULT == direction) drawableId else drawableIdSelectedColor1

            ride.originPoi?.let {
                val r = MapHelper.createMarkerOptions(
                    activity,
                    boundsBuilder,
                    it.position, iconDrawableIdSelected, true, null, null, null
                )
                gMap.addMarker(r)
            }

            var iconDrawable = if (FavoriteTrack.DIRECTION_DEFAULT == direction) 3 else drawableId
            ride.destinationPoi?.let {
                val r = MapHelper.createMarkerOptions(
                    activity,
                    boundsBuilder,
                    it.position, iconDrawable, true, null, null, null
                )
                gMap.addMarker(r)
            }

        }
        val tracks: ArrayList<FavoriteTrack>? = favoriteTrackViewModel.tracks.value as ArrayList<FavoriteTrack>?
        tracks?.let {
            for (t in it) {
                val color: String
                val width: Float
                // With the direct option selected, every track is drawn secondary at width 1;
                // otherwise the selected track is secondary at width 2 and the others disabled at
                // width 1.
                if (favoriteTrackViewModel.selectedTrackId == favoriteTrackViewModel.directTrackId) {
                    color = resources.getString(R.color.secondary)
                    width = 1f
                } else if (t.id == favoriteTrackViewModel.selectedTrackId) {
                    color = resources.getString(R.color.secondary)
                    width = 2f
                } else {
                    color = resources.getString(R.color.disabled)
                    width = 1f
                }
                val options1 = MapHelper.createRoutePolyline(
                    activity,
                    boundsBuilder,
                    t.points,
                    android.graphics.Color.parseColor(color),
                    MatchStep.TravelMode.transit,
                    null
                )
                    .width(width)
                gMap.addPolyline(
                    options1
                )
            }
        }
        // Fit the camera once the map container has been laid out
        getBinding().contentLayout.post { moveCameraToBounds(boundsBuilder, gMap)
        }
    }

    /**
     * Fits the camera to the collected bounds with the container's width, a 200 dp height and 24
     * dp padding. build() throws IllegalStateException when no point was included, such as with no
     * ride and no tracks; that case is logged and the camera stays put.
     */
    private fun moveCameraToBounds(boundsBuilder: LatLngBounds.Builder, googleMap: GoogleMap) {
        try {
            if (isAdded) {
                val bounds = boundsBuilder.build()
                val width = getBinding().contentLayout.width
                val update = CameraUpdateFactory.newLatLngBounds(
                    bounds, width, DimensionUtils.dpToPx(
                        requireContext(),
                        200
                    ), DimensionUtils.dpToPx(requireContext(), 24)
                )
                googleMap.moveCamera(update)
            }
        } catch (e: IllegalStateException) {
            Logger.error("RideShare", "drawItinerary", e)
        }
    }

    /**
     * Rebuilds the radio group. The listener is detached first so the programmatic check calls
     * below do not reach onCheckedChanged, which would call selectTrack and redraw; it is
     * reattached at the end.
     */
    private fun populateTrackRadioButtons() {
        if (!isAdded) {
            return
        }
        getBinding().radioGroup.removeAllViews()
        getBinding().radioGroup.setOnCheckedChangeListener(null)
        val params = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )

        // Add default track
        val defaultRb = AppCompatRadioButton(requireContext())
        defaultRb.layoutParams = params
        // The direct option takes directTrackId as its view id, which onCheckedChanged and
        // showTracks compare against. It is checked first and stays checked unless a later track
        // is marked selected.
        defaultRb.id = favoriteTrackViewModel.directTrackId
        defaultRb.text = getString(R.string.favorite_track_direct_title)
        defaultRb.setTextAppearance(R.style.TextAppearance_Outdoor_Regular)
        getBinding().radioGroup.addView(defaultRb)
        getBinding().radioGroup.check(favoriteTrackViewModel.directTrackId)

        // Add other tracks
        val tracks: ArrayList<FavoriteTrack>? = favoriteTrackViewModel.tracks.value as ArrayList<FavoriteTrack>?
        tracks?.let {
            for (t in tracks) {
                val rb = AppCompatRadioButton(requireContext())
                rb.layoutParams = params
                // Each button's view id is its track id, so checkedRadioButtonId can be passed
                // straight to saveFavoriteTrack.
                rb.id = t.id
                rb.text = t.label
                rb.setTextAppearance(R.style.TextAppearance_Outdoor_Regular)
                getBinding().radioGroup.addView(rb)
                Logger.debug(
                    "RideShare",
                    "FavoriteTrack radioButtonId = " + rb.id + " : trackId = " + t.id + "  trackLabel = " + t.label + " isSelected = " + t.isSelected
                )
                // If several tracks are marked selected, the last one checked wins.
                if (t.isSelected) {
                    getBinding().radioGroup.check(t.id)
                }
            }
        }
        getBinding().radioGroup.setOnCheckedChangeListener(this)
    }


    /**
     * Configures the map with this fragment as marker click listener, sets itineraryDrawn, and
     * draws any tracks that arrived before the map was ready.
     */
    private fun initMap(googleMap: GoogleMap) {
        if (!isAdded) return
        MapHelper.setupMap(
            requireContext(),
            googleMap, onMarkerClickListener = this
        )
        itineraryDrawn = true
        if (favoriteTrackViewModel.tracks.value != null) showTracks()
    }

    private fun observeTracks() {
        // Observed with the view lifecycle, so updates stop once the view and its binding are
        // gone.
        favoriteTrackViewModel.tracks.observe(getViewLifecycleOwner(), {
            // Track updates that arrive before initMap has run are drawn by initMap instead.
            if (itineraryDrawn) showTracks()

        })
    }

    /**
     * Redraws the map, rebuilds the buttons, and hides the label while the direct option is
     * selected; INVISIBLE keeps the label's space in the layout.
     */
    private fun showTracks() {
        drawItinerary()
        populateTrackRadioButtons()
        if (favoriteTrackViewModel.selectedTrackId == favoriteTrackViewModel.directTrackId) {
            getBinding().labelView.visibility = View.INVISIBLE
        } else {
            getBinding().labelView.visibility = View.VISIBLE
        }
    }
    private fun observeUpdateCompleted() {
        // Any emission ends the screen; the emitted value itself is ignored.
        val observer = Observer<Any> { any ->
            val json = JSONObject()
            val arguments = arguments
            // org.json drops a key whose value is null, so a missing come_from is left out of the
            // event.
            json.put("come_from", arguments?.getString("come_from"))
            json.put("direction", favoriteTrackViewModel.direction)
            analyticsManager.trackActionEvent(
                "update_regular_ride_itinerary_completed",
                json
            )
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        favoriteTrackViewModel.updateCompleted.observe(getViewLifecycleOwner(), observer)
    }

    /**
     * Returning true consumes the tap, so the map skips its default centring and info-window
     * behaviour.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

    /**
     * The flag stops a repeated callback from setting the map up again, while the stored reference
     * is still refreshed.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (!itineraryDrawn) {
            initMap(googleMap)
        }
    }


    /**
     * Centres on the location at zoom 11; ignored until onMapReady has stored the map.
     */
    override fun onLocationReceived(location: Location) {
        if (googleMap != null) {
            googleMap!!.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        location.latitude,
                        location.longitude
                    ), 11.0f
                )
            )
        }
    }

    /**
     * i is the checked view id, meaning a track id or directTrackId. The selection is updated
     * before drawItinerary because it reads selectedTrackId for its colours.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        favoriteTrackViewModel.selectTrack(i)
        if (i == favoriteTrackViewModel.directTrackId) {
            getBinding().labelView.visibility = View.INVISIBLE
        } else {
            getBinding().labelView.visibility = View.VISIBLE
        }
        drawItinerary()
    }

    override fun onClick(view: View) {
        // Sends whichever id the group reports as checked: directTrackId or a track id.
        if (view.id == getBinding().primaryButton.id) {
            favoriteTrackViewModel.saveFavoriteTrack(getBinding().radioGroup.checkedRadioButtonId)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = MapFormBinding.inflate(layoutInflater, viewGroup, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map view receives its destroy call before the binding that holds it is released.
        getBinding().mapView.onDestroy()
        binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        getBinding().mapView.onLowMemory()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        MapHelper.initMapView(this, bundle, getBinding().mapView, this)
        getBinding().primaryButton.setOnClickListener(this)
        // Falls back to the default direction when the argument is missing.
        val direction = arguments?.getString(FavoriteTrack.EXTRA_DIRECTION) ?: FavoriteTrack.DIRECTION_DEFAULT
        if (FavoriteTrack.DIRECTION_DEFAULT == direction) {
            getBinding().titleView.text = getString(R.string.favorite_track_sub_title_morning)
        } else {
            getBinding().titleView.text = getString(R.string.favorite_track_sub_title_evening)
        }
        // The factory builds the view model for this direction; ViewModelProvider returns the same
        // instance across configuration changes, keeping tracks and selection.
        val vmFactory = FavoriteTrackViewModel.provideFactory(favoriteTrackViewModelFactory, direction)
        viewModel = ViewModelProvider(
            this,
            vmFactory
        )[FavoriteTrackViewModel::class.java]
        favoriteTrackViewModel = viewModel as FavoriteTrackViewModel
        observeBaseViewModel()
        observeTracks()
        observeUpdateCompleted()
        // Loading starts only after the observers are registered, so results reach observeTracks
        // and observeUpdateCompleted.
        favoriteTrackViewModel.loadTracks()
    }

    companion object {
        /**
         * Packs the direction and the optional come_from tag into arguments, which onViewCreated
         * and observeUpdateCompleted read back.
         */
        fun newInstance(direction: String, comeFrom: String?): FavoriteTrackFragment {
            val fragment = FavoriteTrackFragment()
            val bundle = Bundle()
            bundle.putString(FavoriteTrack.EXTRA_DIRECTION, direction)
            bundle.putString("come_from", comeFrom)
            fragment.arguments = bundle
            return fragment
        }
    }
}
