/*
 * Shows a user's regular ride: the origin and destination names, a summary of the weekly schedule,
 * the status of the favorite tracks, and a map with markers, a route and a fitted camera. Once the
 * view is created, the ViewModel's ride LiveData fills the text views. The ride is drawn on the
 * map either by the observer, if the map is already ready, or by onMapReady, if a ride value is
 * already present. Each item tap opens an edit activity through a launcher registered in onCreate,
 * and an OK result or a save-status emission calls reload. The binding exists only between
 * onCreateView and onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import base.ThreadMode
import app.ui.binding.RegularRideBinding
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesActivity
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackActivity
import fr.belsavel.belsavel.app.ui.screens.account.regularride.hours.RegularRideHoursActivity
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import app.ride.RegularRideBean
import app.model.FavoriteTrack
import user.UserBean.Interest as interest
import app.date.DateUtils
import app.date.DimensionUtils
import app.date.LanguageUtils
import app.date.Logger
import app.date.MapHelper
import app.date.ToastUtils

@AndroidEntryPoint
class RegularRideFragment : Hilt_RegularRideFragment(), View.OnClickListener, GoogleMap.OnMarkerClickListener,
    OnMapReadyCallback {

    companion object {
        fun newInstance(): RegularRideFragment {
            return RegularRideFragment()
        }
    }

    /**
     * Injected by Hilt and used only by buildScheduleText to turn departure and return times into
     * text.
     */
    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Supplies the locale for the short day names in the schedule text.
     */
    @Inject
    lateinit var languageUtils: LanguageUtils

    /**
     * Registered in onCreate because registerForActivityResult has to be called before the
     * fragment is started, not later from onClick.
     */
    private lateinit var editRegularRideActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Non-null only between onCreateView and onDestroyView, so the binding getter throws if a late
     * callback reads it outside that window.
     */
    private var _binding: RegularRideBinding? = null
    private val binding get() = _binding!!

    private lateinit var regularRideViewModel: RegularRideViewModel
    /**
     * Set only in onMapReady, so every map call before that goes through a safe call and does
     * nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Lets observeRide know whether drawItinerary can run yet; if it cannot, onMapReady draws the
     * ride that is already loaded.
     */
    private var mapReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editRegularRideActivityLauncher = createEditLauncher()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = RegularRideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Map
        MapHelper.initMapView(this, savedInstanceState, binding.mapView, this)

        // Items
        binding.addressesItem.setOnClickListener(this)
        binding.hoursItem.setOnClickListener(this)
        binding.favoritesDepartureItem.setOnClickListener(this)
        binding.favoritesReturnItem.setOnClickListener(this)

        // ViewModel
        setViewModel(ViewModelProvider(this)[RegularRideViewModel::class.java])
        // The cast assumes getViewModel returns the RegularRideViewModel that was just handed to
        // setViewModel.
        regularRideViewModel = getViewModel() as RegularRideViewModel
        setupViews()
        // Both observers are attached before reload so they receive its results, and they are tied
        // to viewLifecycleOwner so they stop when the view is destroyed.
        observeRide()
        observeSaveStatus()
        regularRideViewModel.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The MapView is reached through the binding, so it has to be destroyed before _binding is
        // cleared.
        binding.mapView.onDestroy()
        _binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView does not receive lifecycle events on its own, so the low-memory signal is
        // forwarded by hand.
        binding.mapView.onLowMemory()
    }

    /**
     * Clears the map, then adds a marker for each endpoint that is present and draws the route
     * when both exist. It then moves the camera: with both endpoints it fits the bounds gathered
     * in latLngBoundsBuilder, which goes to each createMarkerOptions call with includeInBounds =
     * true. With one endpoint it centres on that one at zoom 11. With none, the camera stays where
     * it is.
     */
    private fun drawItinerary(regularRide: RegularRideBean) {
        Logger.d("RideApp", "RegularRideFragment.drawItinerary")
        val latLngBoundsBuilder = LatLngBounds.Builder()
        // Runs on every ride emission; clearing first stops markers and routes from piling up
        // across calls.
        googleMap?.clear()
        var originPoi = regularRide.originPoi
        if (originPoi != null) {
            googleMap?.addMarker(
                MapHelper.createMarkerOptions(
                    activity,
                    latLngBoundsBuilder,
                    originPoi.position,
                    0,
                    includeInBounds = true,
                    null,
                    null,
                    null
                )
            )
        }
        val destinationPoi = regularRide.destinationPoi
        if (destinationPoi != null) {
            googleMap?.addMarker(
                MapHelper.createMarkerOptions(
                    activity,
                    latLngBoundsBuilder,
                    destinationPoi.position,
                    3,
                    includeInBounds = true,
                    null,
                    null,
                    null
                )
            )
        }
        // Each elvis return leaves the whole method, so a null map or a null position also skips
        // all the camera moves below.
        if (originPoi != null && destinationPoi != null) {
            MapHelper.drawRoute(
                activity,
                googleMap ?: return,
                originPoi.position ?: return,
                destinationPoi.position ?: return
            )
        }
        try {
            // Drawing can be triggered by LiveData or map callbacks, so requireContext would throw
            // if the fragment were no longer added.
            if (isAdded) {
                if (originPoi != null && destinationPoi != null) {
                    // Posting waits until routeContainer has been laid out, so its width is the
                    // measured size and not 0; the height is fixed at 200 dp rather than read from
                    // the view.
                    binding.routeContainer.post {
                        try {
                            // Checked again because the fragment can be removed between posting
                            // this block and running it.
                            if (isAdded) {
                                // LatLngBounds.Builder.build throws IllegalStateException if no
                                // point was included; the catch below logs it instead of crashing.
                                val boundsWithGoodZoom: LatLngBounds = latLngBoundsBuilder.build()
                                val routeContainerWidth: Int = binding.routeContainer.width
                                val routeContainerHeight: Int =
                                    DimensionUtils.dpToPx(requireContext(), 200)
                                // The 24 dp padding keeps the markers away from the edges of the
                                // fitted area.
                                val marginPx = DimensionUtils.dpToPx(requireContext(), 24)
                                val cameraUpdate: CameraUpdate =
                                    CameraUpdateFactory.newLatLngBounds(
                                        boundsWithGoodZoom, routeContainerWidth,
                                        routeContainerHeight, marginPx
                                    )
                                googleMap?.moveCamera(cameraUpdate)
                            }
                        } catch (exception: IllegalStateException) {
                            Logger.e("RideApp", "drawItinerary", exception)
                        }
                    }
                } else if (originPoi != null) {
                    // With a single endpoint there are no bounds to fit, so the camera centres on
                    // it; the !! fails if its position is null.
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        originPoi.position!!,
                        11f
                    )
                    googleMap?.moveCamera(cameraUpdate)
                } else if (destinationPoi != null) {
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        destinationPoi.position!!,
                        11f
                    )
                    googleMap?.moveCamera(cameraUpdate)
                }
            }
        } catch (exception: IllegalStateException) {
            Logger.e("RideApp", "drawItinerary", exception)
        }
    }

    /**
     * Builds one line such as "Mon Tue (08:00 - 18:00)". Each day with departure or return enabled
     * adds its short localized name. A time in parentheses is added only when the enabled times
     * agree. It returns an empty string without a context, and regular_ride_no_day when no day is
     * enabled.
     */
    private fun buildScheduleText(regularRide: RegularRideBean): String {
        if (context == null) {
            return ""
        }
        val scheduleText = StringBuilder()
        // A single calendar is reused for every day; only the day of week, hour and minute are
        // overwritten before each format call.
        val calendar = Calendar.getInstance()
        calendar.setTime(Date())
        var commonDepartureTime: String? = null
        // These flags start true and become false on the first differing time, or on any enabled
        // day that lacks that leg.
        var allDepartureTimesSame = true
        var commonReturnTime: String? = null
        var allReturnTimesSame = true
        var inactiveDaysCount = 0

        for (time in regularRide.timesList) {
            if (time.isDepartureEnabled || time.isReturnEnabled) {
                // Days are ordered from Monday, and Calendar.MONDAY is 2
                calendar[Calendar.DAY_OF_WEEK] = time.day.ordinal + 2
                scheduleText.append(
                    calendar.getDisplayName(
                        Calendar.DAY_OF_WEEK,
                        Calendar.SHORT,
                        languageUtils.getLocale()
                    )
                )
                    .append(" ")
                if (time.isDepartureEnabled) {
                    calendar[Calendar.HOUR_OF_DAY] = time.departureHour
                    calendar[Calendar.MINUTE] = time.departureMinute
                    val departureTimeFormatted = dateUtils.formatTime(calendar.time)
                    // The first enabled departure only seeds commonDepartureTime. Each later one
                    // is compared with the value before it, so 08:00, 08:00, 09:00 clears the flag
                    // on the third day.
                    if (allDepartureTimesSame && commonDepartureTime != null) {
                        if (departureTimeFormatted != commonDepartureTime) {
                            allDepartureTimesSame = false
                        }
                    }
                    commonDepartureTime = departureTimeFormatted
                } else {
                    // A day with only its return enabled rules out a common departure time. For
                    // example, Mon 08:00–18:00 plus Tue return 18:00 shows no parentheses at all.
                    allDepartureTimesSame = false
                }
                if (time.isReturnEnabled) {
                    calendar[Calendar.HOUR_OF_DAY] = time.returnHour
                    calendar[Calendar.MINUTE] = time.returnMinute
                    val returnTimeFormatted = dateUtils.formatTime(calendar.time)
                    if (allReturnTimesSame && commonReturnTime != null) {
                        if (returnTimeFormatted != commonReturnTime) {
                            allReturnTimesSame = false
                        }
                    }
                    commonReturnTime = returnTimeFormatted
                } else {
                    // The same rule applies to returns: a departure-only day rules out a common
                    // return time.
                    allReturnTimesSame = false
                }
            } else {
                inactiveDaysCount++
            }
        }
        // An empty timesList also matches here (0 == 0), so it gives the no-day text.
        if (inactiveDaysCount == regularRide.timesList.size) {
            return getString(R.string.regular_ride_no_day)
        }
        // Three cases are handled: both legs uniform gives "(dep - ret)", and only departures or
        // only returns ever enabled gives one time. Any other mix leaves just the day names.
        if (allDepartureTimesSame && commonDepartureTime != null && allReturnTimesSame && commonReturnTime != null) {
            scheduleText.append("(")
                .append(commonDepartureTime)
                .append(" - ")
                .append(commonReturnTime)
                .append(")")
        } else if (allDepartureTimesSame && commonDepartureTime != null && commonReturnTime == null) {
            scheduleText.append("(")
                .append(commonDepartureTime)
                .append(")")
        } else if (allReturnTimesSame && commonReturnTime != null && commonDepartureTime == null) {
            scheduleText.append("(")
                .append(commonReturnTime)
                .append(")")
        }
        return scheduleText.toString()
    }

    /**
     * Only RESULT_OK reloads the ride; a cancelled edit screen leaves the displayed data as it is.
     */
    private fun createEditLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                regularRideViewModel.reload()
            }
        }
    }

    /**
     * Every emission, whatever its Boolean value, reloads the ride and shows the saved toast.
     */
    private fun observeSaveStatus() {
        val status = regularRideViewModel.saveStatus()
        status.observe(
            viewLifecycleOwner
        ) { saveStatus: Boolean ->
            regularRideViewModel.reload()
            val toast = Toast.makeText(
                activity, getString(R.string.regular_ride_saved),
                Toast.LENGTH_SHORT
            )
            ToastUtils.style(toast).show()
        }
    }

    private fun observeRide() {
        val ride = regularRideViewModel.ride()
        ride.observe(
            viewLifecycleOwner
        ) { copilotRide ->
            val regularRide: RegularRideBean = copilotRide.ride()
            binding.originText.setText(regularRide.originPoi?.name)
            binding.destinationText.setText(regularRide.destinationPoi?.name)
            binding.scheduleText.setText(buildScheduleText(regularRide))
            // Passengers get the favorites section hidden. Everyone else sees an active or
            // inactive label for the departure and return favorites.
            if (interest.passenger == copilotRide.user().interest) {
                binding.interestSection.visibility = View.GONE
            } else {
                if (regularRide.hasFavoriteDeparture()) {
                    binding.departureStatus.setText(getString(R.string.regular_ride_day_active))
                } else {
                    binding.departureStatus.setText(getString(R.string.regular_ride_day_inactive))
                }
                if (regularRide.hasFavoriteReturn()) {
                    binding.returnStatus.setText(getString(R.string.regular_ride_day_active))
                } else {
                    binding.returnStatus.setText(getString(R.string.regular_ride_day_inactive))
                }
            }
            // Before the map is ready, drawing is skipped here and left to onMapReady, which reads
            // the current ride value.
            if (mapReady) {
                drawItinerary(regularRide)
            }
        }
    }

    /**
     * Returning true consumes the tap, so the map's default marker behaviour, such as an info
     * window or camera move, does not happen.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

    override fun getLocationPermissionRequest(): ThreadMode {
        return ThreadMode.None
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Logger.d("RideApp", "RegularRideFragment.onMapReady")
        // The map can become ready after the fragment is detached, and requireContext would then
        // throw.
        if (isAdded) {
            this.googleMap = googleMap
            MapHelper.setupMap(requireContext(), googleMap, onMarkerClickListener = this)
            mapReady = true
            // Handles a ride that was loaded before the map became ready, since observeRide
            // skipped drawing it then.
            val copilotRide = regularRideViewModel.ride().value
            if (copilotRide != null) {
                drawItinerary(copilotRide.ride())
            }
        }
    }

    override fun onLocationReceived(location: Location) {
        // Centres on the received location at the same zoom 11 that drawItinerary uses; any later
        // drawItinerary call moves the camera again.
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude),
                11f
            )
        )
    }

    /**
     * Maps the tapped item to its edit screen. Both favorites items open FavoriteTrackActivity and
     * differ only in EXTRA_TYPE. Any other view gives null and launches nothing. Every launch goes
     * through the launcher, so an OK result reloads the ride.
     */
    override fun onClick(view: View) {
        val intent =
            if (view.id == binding.addressesItem.getId()) {
                Intent(activity, RegularRideAddressesActivity::class.java)
            } else if (view.id == binding.hoursItem.getId()) {
                Intent(activity, RegularRideHoursActivity::class.java)
            } else if (view.id == binding.favoritesDepartureItem.getId()) {
                Intent(activity, FavoriteTrackActivity::class.java).apply {
                    putExtra("come_from", "regular_ride")
                    putExtra(FavoriteTrack.EXTRA_TYPE, FavoriteTrack.TYPE_DEPARTURE)
                }
            } else if (view.id == binding.favoritesReturnItem.getId()) {
                Intent(activity, FavoriteTrackActivity::class.java).apply {
                    putExtra("come_from", "regular_ride")
                    putExtra(FavoriteTrack.EXTRA_TYPE, FavoriteTrack.TYPE_RETURN)
                }
            } else {
                null
            }
        if (intent != null) {
            editRegularRideActivityLauncher.launch(intent)
        }
    }
}
