/*
 * Screen for creating or editing a ride: origin and destination places, departure day and time,
 * and role, with a map of the route. Arguments built by newInstance are passed through the
 * injected assisted factory into a RideEditViewModel. User input goes to the view model's setters,
 * and its LiveData fills the fields, redraws the map, opens dialogs, sends analytics events and
 * closes the screen. The first map that becomes ready triggers loadDefaults. Address fields open
 * an autocomplete activity, and the picked place comes back through result launchers registered in
 * onCreate.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.rideedit

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import address.Address as AddressSelection
import base.ScreenBackground
import base.ThreadMode
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentRideEditBinding
import app.dialog.AlertDialogFragment as InfoDialog
import app.dialog.RideDetailsDialog as RideDialog
import fr.belsavel.belsavel.R
import user.UserBean
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import listener.DialogListener as RideDialogListener
import app.poi.PoiUserBean as Poi
import app.ride.RideBean as Ride
import timeselector.TimeSelectorDialog
import timeselector.OnTimeSelectSingleDayListener as TimeSelectorListener
import app.date.AddressPicker
import app.date.DateUtils
import app.date.DialogHelper
import app.date.DimensionUtils
import app.date.Logger
import app.date.MapHelper as MapUtils
import app.date.ToastUtils
import kotlin.Pair
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import org.json.JSONObject

/**
 * The fragment is its own listener for button clicks, map readiness, marker taps, time selection
 * and address-field taps, so all of those callbacks arrive in this class.
 */
@AndroidEntryPoint
class RideEditFragment : Hilt_RideEditFragment(), View.OnClickListener, OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, TimeSelectorListener,
    AddressPicker.AddressFieldListener {
    /**
     * Combined with the fragment arguments in RideEditViewModel.provideFactory to build the view
     * model with its edit mode, ride and prepared data.
     */
    @Inject
    lateinit var rideEditViewModelFactory: RideEditViewModel.AssistedFactory

    private lateinit var rideEditViewModel: RideEditViewModel
    private var _binding: FragmentRideEditBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var timeSelectorDialog: TimeSelectorDialog
    /**
     * Null until onMapReady runs; drawItinerary and onLocationReceived do nothing to the map while
     * it is null.
     */
    private var googleMap: GoogleMap? = null

    @Inject
    lateinit var dateUtils: DateUtils
    /**
     * Set on the first ready map and kept for the fragment's lifetime, so setupMap and
     * loadDefaults run once even if the view is recreated.
     */
    private var mapInitialized: Boolean = false

    private lateinit var editOriginAddressActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var editDestinationAddressActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Each entry holds a label, an optional icon and a value; here the value is the midnight Date
     * of one selectable day, and its list index is the menu item id.
     */
    private var timeSlots: ArrayList<Pair<Pair<String, Drawable?>, Any>> = arrayListOf()

    override fun screenBackground(): ScreenBackground = ScreenBackground.Background

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        timeSelectorDialog = timeselector.SingleDayTimeSelectorDialog(this)
        // Result launchers are registered in onCreate because registerForActivityResult must be
        // called before the fragment is started.
        editOriginAddressActivityLauncher = registerOriginLauncher()
        editDestinationAddressActivityLauncher = registerDestinationLauncher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideEditBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MapUtils.initMapView(this, savedInstanceState, binding.mapView, this)

        // The time field is registered through the same picker, so a tap on it also reaches
        // onAddressFieldClicked, which opens the time picker instead of the autocomplete screen.
        AddressPicker.registerField(activity, binding.originField.editText, this)
        AddressPicker.registerField(activity, binding.destinationField.editText, this)
        AddressPicker.registerField(activity, binding.timeField.editText, this)

        binding.validateButton.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)

        // All view model setup and observers depend on arguments; newInstance always sets them,
        // with the same keys that are read here.
        arguments?.let {
            val editMode = it.getBoolean("extra_edit_mode")
            // A null ride passed to newInstance is stored as null, so a fresh Ride is used for a
            // new ride.
            val ride = BundleCompat.getParcelable(it, "extra_ride", Ride::class.java) ?: Ride()
            val hasExtraBelsavelEventLink = it.getBoolean("has_extra_belsavel_event")
            val extraBase64PrepareEditRideData = it.getString("extra_base64_prepare_edit_ride_data")

            RideEditViewModel.provideFactory(rideEditViewModelFactory, editMode, ride, hasExtraBelsavelEventLink, extraBase64PrepareEditRideData).let { factory ->
                setViewModel(ViewModelProvider(this, factory)[RideEditViewModel::class.java])
            }
            rideEditViewModel = getViewModel() as RideEditViewModel

            // Observers use viewLifecycleOwner and only get values once the view is started, so
            // setupDayPicker below has filled timeSlots before observeRideData first matches a day
            // against it.
            observeBaseViewModel()
            observeFlag()
            observeRide()
            observeRideData()
            observeProgress()
            observeErrors()
            observeCreateUpdateDelete()
            observeFinish()

            setupDayPicker()
            setupRolePicker()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map view is destroyed while the binding still exists; after _binding is set to null,
        // the binding getter would throw.
        binding.mapView.onDestroy()
        _binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        // dismiss can throw IllegalStateException when state is already saved; both that and a
        // NullPointerException are swallowed so pausing does not crash.
        if (timeSelectorDialog.isAdded) {
            try {
                timeSelectorDialog.dismiss()
            } catch (e: NullPointerException) {
            } catch (e: IllegalStateException) {
            }
        }
    }

    // View.OnClickListener

    override fun onClick(v: View) {
        when (v.id) {
            binding.validateButton.id -> {
                // The view model validates and saves; results come back through rideCreated,
                // rideUpdated, poiCompatibilityError and finish.
                rideEditViewModel.submitRide()
            }
            binding.deleteButton.id -> {
                // The delete button asks for confirmation first; only the positive button in that
                // dialog cancels the ride.
                showDateChangeDialog()
            }
        }
    }

    // AddressPicker.OnEditTextClickListener

    override fun onAddressFieldClicked(editText: TextInputEditText) {
        if (editText == binding.originField.editText) {
            val intent = Intent(activity, AddressAutocompleteActivity::class.java)
            // The address type tells the autocomplete activity which end of the ride is being
            // chosen; each end has its own launcher so the result reaches the right setter.
            intent.putExtra(AddressSelection.EXTRA_ADDRESS_TYPE, AddressSelection.AddressType.ORIGIN as Parcelable)
            editOriginAddressActivityLauncher.launch(intent)
        } else if (editText == binding.destinationField.editText) {
            val intent = Intent(activity, AddressAutocompleteActivity::class.java)
            intent.putExtra(AddressSelection.EXTRA_ADDRESS_TYPE, AddressSelection.AddressType.DESTINATION as Parcelable)
            editDestinationAddressActivityLauncher.launch(intent)
        } else if (editText == binding.timeField.editText) {
            showTimePicker()
        }
    }

    // TimeSelectorListener

    override fun onTimeSelected(useCurrentTime: Boolean, hourOfDay: Int, minute: Int) {
        // Check if the chosen date is in the past (to display error message if needed)
        val cal = Calendar.getInstance()
        // The new time keeps the day, seconds and milliseconds of the current departure and
        // replaces only the hour and minute.
        val rideData = rideEditViewModel.rideBean.expectedDepartureTime
        cal.time = rideData

        cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
        cal.set(Calendar.MINUTE, minute)

        val now = Date()

        // Example: departure today at 09:00, now 14:00, user picks 10:30; the result is today at
        // 10:30, which is before now, so only the toast is shown and the ride is unchanged. With
        // departure tomorrow the same pick becomes tomorrow at 10:30 and is applied.
        if (cal.time.before(now)) { // can't be before now
            val toast = Toast.makeText(activity, getString(R.string.hub_ride_edit_toast_invalid_datetime), Toast.LENGTH_SHORT)
            ToastUtils.style(toast).show()
        } else {
            setDepartureTime(cal.time, hourOfDay, minute)
        }
    }

    private fun showDateChangeDialog() {
        val text = when {
            // The message depends on whether the departure is today, tomorrow or later.
            dateUtils.isToday(rideEditViewModel.rideData.value?.expectedDepartureTime!!) -> getString(R.string.future_ride_confirm_delete_finish1)

            dateUtils.isTomorrow(rideEditViewModel.rideData.value?.expectedDepartureTime!!) -> getString(R.string.future_ride_confirm_delete_finish_tomorrow)

            else -> getString(R.string.future_ride_confirm_delete_finish2)
        }

        val dialogBuilder = AlertDialog.Builder(activity)
        // Cancel just dismisses the dialog; Delete calls confirmRideDateChange.
        dialogBuilder.setMessage(text)
            .setPositiveButton(R.string.uu_snackbar_delete) { dialog, id -> confirmRideDateChange(dialog, id) }
            .setNegativeButton(R.string.uu_dialog_cancel) { dialog, id -> dialog.let { dismissDialog(it, id) } }

        val dialog = dialogBuilder.create()
        dialog.show()

        DialogHelper.styleDialog(context, dialog)
    }

    private fun confirmRideDateChange(dialog: DialogInterface, id: Int) {
        // Cancels the ride through the view model; the dialog arguments are not used.
        rideEditViewModel.cancelRide()
    }

    private fun showRideDetailsDialog(ride: Ride) {
        // Shown when the view model reports a conflicting ride; the two buttons are forwarded to
        // the view model's primary and secondary actions.
        val dialog = RideDialog.newInstance(ride)

        dialog.setListener(
            object : RideDialogListener {
                override fun onConfirm() {
                    rideEditViewModel.onRideDialogPrimaryAction()
                }

                override fun onCancel() {
                    rideEditViewModel.onRideDialogSecondaryAction()
                }
            }
        )

        dialog.show(childFragmentManager, "dialog")
    }

    private fun drawItinerary(ride: Ride) {
        googleMap?.let { googleMap ->
            val latLngBoundsBuilder = LatLngBounds.Builder()

            // Clears old markers and routes, because this runs again on every ride data change and
            // on each received location.
            googleMap.clear()

            ride.originPoi?.let { busStopOrigin ->
                val bitmapDescriptor = MapUtils.createMarkerOptions(activity, latLngBoundsBuilder, busStopOrigin.position, 0, true, null, null, null)
                googleMap.addMarker(bitmapDescriptor)
            }

            ride.destinationPoi?.let { busStopDestination ->
                val bitmapDescriptor = MapUtils.createMarkerOptions(activity, latLngBoundsBuilder, busStopDestination.position, 3, true, null, null, null)
                googleMap.addMarker(bitmapDescriptor)
            }

            // A route is drawn only when both ends are set.
            ride.originPoi?.let { busStopOrigin ->
                ride.destinationPoi?.let { busStopDestination ->
                    MapUtils.drawRoute(activity, googleMap, busStopOrigin.position!!, busStopDestination.position!!)
                }
            }

            try {
                if (isAdded) {
                    ride.originPoi?.let {
                        ride.destinationPoi?.let {
                            // Fit both points once the map container has been laid out
                            binding.mapContainer.post {
                                try {
                                    // isAdded is checked again because the fragment may be
                                    // detached before the posted code runs, and requireContext
                                    // would then throw.
                                    if (isAdded) {
                                        val latLngBounds = latLngBoundsBuilder.build()
                                        val widthMap = binding.mapContainer.width
                                        val paddingHeight = DimensionUtils.dpToPx(requireContext(), 24)

                                        // Fits both markers into the container's size, with 24 dp
                                        // of padding on every side.
                                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, widthMap, binding.mapContainer.height, paddingHeight)

                                        googleMap.moveCamera(cameraUpdate)
                                    }
                                } catch (e: IllegalStateException) {
                                    Logger.error("Belsavel", "drawItinerary", e)
                                }
                            }
                        }
                    }

                    // With only one end set, the camera centres on it at zoom 11. With neither
                    // set, the camera is left where it is.
                    if (ride.originPoi != null && ride.destinationPoi == null) {
                        val latLngOrigin = LatLng(ride.originPoi!!.position!!.latitude, ride.originPoi!!.position!!.longitude)

                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngOrigin, 11f))
                    } else if (ride.originPoi == null && ride.destinationPoi != null) {
                        val latLngDestination = LatLng(ride.destinationPoi!!.position!!.latitude, ride.destinationPoi!!.position!!.longitude)

                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngDestination, 11f))
                    }
                }
            } catch (e: IllegalStateException) {
                Logger.error("Belsavel", "drawItinerary", e)
            }
        }
    }

    private fun setupDayPicker() {
        // Rebuilt from scratch so a repeated call never adds duplicate days.
        timeSlots = arrayListOf()

        // Starts at today's midnight; each loop step moves one day forward.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        // Seven entries: index 0 is today, index 1 is tomorrow, and indexes 2 to 6 are labelled by
        // their full date. For example, index 3 holds midnight three days from today.
        for (i in 0..6) {
            val text = when (i) {
                0 -> getString(R.string.hub_ride_edit_select_day_18h_list_item1)
                1 -> getString(R.string.hub_ride_edit_select_day_18h_list_item2)
                else -> dateUtils.formatFullDate(cal.time)
            }
            timeSlots.add(Pair(Pair(text, null), cal.time))
            cal.add(Calendar.DATE, 1)
        }

        AddressPicker.registerMenuField(
            activity,
            context,
            binding.dayField.editText,
            timeSlots,
            object : AddressPicker.AddressPickerMenuListener {
                // AddressPicker.OnFragmentInteractionListener
                override fun onMenuItemSelected(item: MenuItem) {
                    // The menu item id is also the index into timeSlots. Item 0 sets 18:00, and
                    // every other item sets 08:00.
                    val choice = item.itemId // 0 = 18:00, others = 08:00
                    val hour = if (choice == 0) {
                        18
                    } else {
                        8
                    }
                    // The picker's initial values and the time field show the same hour as the
                    // departure time being set.
                    timeSelectorDialog.setInitialValues(hour, 0)
                    setTimeField(hour, 0)

                    val selectedDate = timeSlots[item.itemId].second as Date
                    // Example: item 4 gives midnight four days from today with hour 8, so the
                    // departure becomes that day at 08:00.
                    setDepartureTime(selectedDate, hour, 0)
                }
            }
        )
    }

    private fun setupRolePicker() {
        val roleSlots = arrayListOf<Pair<Pair<String, Drawable?>, Any?>>()

        // Item order gives ids 0, 1 and 2, which map to driver, passenger and both, and must match
        // the label order used in observeRideData.
        roleSlots.add(Pair(Pair(getString(R.string.hub_ride_edit_role_picker_item1), null), UserBean.Interest.driver))
        roleSlots.add(Pair(Pair(getString(R.string.hub_ride_edit_role_picker_item2), null), UserBean.Interest.passenger))
        roleSlots.add(Pair(Pair(getString(R.string.hub_ride_edit_role_picker_item3), null), UserBean.Interest.both))

        AddressPicker.registerMenuField(
            activity,
            context,
            binding.roleField.editText,
            roleSlots,
            object : AddressPicker.AddressPickerMenuListener {
                override fun onMenuItemSelected(item: MenuItem) {
                    // The item id is used directly as an index into roleSlots.
                    val selectedRole = roleSlots[item.itemId].second as UserBean.Interest
                    rideEditViewModel.setRole(selectedRole)
                }
            }
        )
    }

    private fun registerOriginLauncher(): ActivityResultLauncher<Intent> {
        // Only a RESULT_OK result that carries an extra_poi parcelable updates the origin;
        // cancelled or empty results are ignored.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data

                data?.let { IntentCompat.getParcelableExtra(it, "extra_poi", Poi::class.java) }?.let { placeholder ->
                    rideEditViewModel.setOriginPoi(placeholder)
                }
            }
        }
    }

    private fun registerDestinationLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data

                // Same as the origin launcher, but the place becomes the destination.
                data?.let { IntentCompat.getParcelableExtra(it, "extra_poi", Poi::class.java) }?.let { placeholder ->
                    rideEditViewModel.setDestinationPoi(placeholder)
                }
            }
        }
    }

    private fun setDepartureTime(date: Date, hourOfDay: Int, minute: Int) {
        // The view model combines the date with the hour and minute; this fragment does not build
        // the final timestamp itself.
        rideEditViewModel.setDepartureTime(date, hourOfDay, minute)
    }

    private fun setTimeField(hourOfDay: Int, minute: Int) {
        // Only the hour and minute of this Calendar matter, since the field shows the formatted
        // time alone.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
        cal.set(Calendar.MINUTE, minute)

        binding.timeField.setText(dateUtils.formatTime(cal.time))
    }

    private fun showCancelConfirmation() {
        val dialogBuilder = AlertDialog.Builder(activity)
        // A single OK button that just dismisses the dialog.
        dialogBuilder.setMessage(R.string.ride_edit_ride_cancel_dialog)
            .setNeutralButton(R.string.uu_snackbar_ok) { dialog, id -> dialog.let { dismissDialog(it, id) } }

        val dialog = dialogBuilder.create()
        dialog.show()

        DialogHelper.styleDialog(context, dialog)
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    private fun showTimePicker() {
        if (isAdded) {
            // Guards against showing the same dialog fragment twice, which would throw.
            if (!timeSelectorDialog.isAdded) {
                timeSelectorDialog.show(childFragmentManager, "timePicker")
            }
        }
    }

    // Observers

    private fun observeFlag() {
        // Every emission shows the cancel confirmation; the emitted value is not read.
        rideEditViewModel.conflictFlag
            .observe(viewLifecycleOwner) {
                showCancelConfirmation()
            }
    }

    private fun observeRide() {
        // Null values are skipped, so clearing the conflict does not open a dialog.
        rideEditViewModel.rideConflict.observe(viewLifecycleOwner) { ride ->
            if (ride != null) {
                showRideDetailsDialog(ride)
            }
        }
    }

    private fun observeProgress() {
        // In edit mode the delete button is shown. Otherwise it is hidden and the validate
        // button's start margin is set to 0.
        rideEditViewModel.editMode.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    binding.deleteButton.visibility = View.VISIBLE
                } else {
                    binding.deleteButton.visibility = View.GONE
                    val cancelObj = binding.validateButton.layoutParams as LinearLayout.LayoutParams
                    cancelObj.marginStart = 0
                    binding.validateButton.layoutParams = cancelObj
                }
            }
        }
    }

    private fun observeCreateUpdateDelete() {
        // Each save outcome sends one analytics event; create and update include the view model's
        // properties, while delete sends none.
        rideEditViewModel.rideCreated
            .observe(viewLifecycleOwner) {
                getAnalyticsManager().trackActionEvent("create_ride", rideEditViewModel.buildAnalyticsProperties())
            }

        rideEditViewModel.rideUpdated
            .observe(viewLifecycleOwner) {
                getAnalyticsManager().trackActionEvent("update_ride", rideEditViewModel.buildAnalyticsProperties())
            }

        rideEditViewModel.rideCancelled
            .observe(viewLifecycleOwner) {
                getAnalyticsManager().trackActionEvent("delete_ride")
            }
    }

    private fun observeFinish() {
        // Once the ride is saved or deleted, the screen closes as on a close request.
        rideEditViewModel.finish.observe(viewLifecycleOwner) {
            onCloseRequested()
        }
    }

    private fun observeRideData() {
        // Fills every field from the ride and redraws the map; a null ride leaves the screen
        // unchanged.
        rideEditViewModel.rideData.observe(viewLifecycleOwner) { ride ->
            if (ride != null) {
                binding.originField.setText(ride.originPoi?.name)
                binding.destinationField.setText(ride.destinationPoi?.name)

                // Departure time
                ride.expectedDepartureTime?.let { departureTime ->
                    val cal = Calendar.getInstance()
                    // The departure time is copied into a Calendar so its hour and minute can be
                    // read in local time.
                    cal.timeInMillis = ride.expectedDepartureTime!!.time
                    var idx = -1
                    (0 until timeSlots.size).firstOrNull { dateUtils.isSameDay(timeSlots[it].second as Date, cal.time) }?.also { idx = it }

                    // Example: a departure ten days ahead or in the past matches no slot, so the
                    // day field shows the full date and is disabled. A departure tomorrow matches
                    // index 1 and shows that slot's label.
                    if (idx == -1) {
                        binding.dayField.setText(dateUtils.formatFullDate(cal.time))
                        binding.dayField.setFieldEnabled(false)
                    } else {
                        binding.dayField.setText(timeSlots[idx].first.first)
                    }
                    val minute = cal.get(Calendar.MINUTE)
                    val hour = cal.get(Calendar.HOUR_OF_DAY)
                    timeSelectorDialog.setInitialValues(hour, minute)
                    setTimeField(hour, minute)
                }

                // Role
                val roleIndex = when (ride.role) {
                    // The index follows the order of the role picker items; any other role leaves
                    // the role field text unchanged.
                    Ride.Role.driver -> 0
                    Ride.Role.passenger -> 1
                    Ride.Role.driver_or_passenger -> 2
                    else -> -1
                }
                when (roleIndex) {
                    0 -> binding.roleField.setText(getString(R.string.hub_ride_edit_role_picker_item1))
                    1 -> binding.roleField.setText(getString(R.string.hub_ride_edit_role_picker_item2))
                    2 -> binding.roleField.setText(getString(R.string.hub_ride_edit_role_picker_item3))
                }

                // The map is redrawn on every ride change so markers, route and camera always
                // follow the current ends.
                drawItinerary(ride)
            }
        }
    }

    private fun observeErrors() {
        rideEditViewModel.poiCompatibilityError
            .observe(viewLifecycleOwner) { error ->

                InfoDialog.newInstance(
                    R.string.ride_distance_error_dialog_title,
                    iconResId = R.drawable.ic_error,
                    message = error.message(requireContext(), "ride_edit")
                )
                    .show(childFragmentManager, "dialog")

                // The event records where the dialog was seen and the error's kind.
                val properties = JSONObject()
                properties.put("from", "ride_edit")
                properties.put("kind", error.kind)
                getAnalyticsManager().trackActionEvent("ride_distance_error_dialog_seen", properties)
            }
    }

    companion object {
        /**
         * The bundle keys must match the ones read in onViewCreated.
         */
        fun newInstance(editMode: Boolean, ride: Ride?, hasExtraBelsavelEventLink: Boolean, extraBase64PreparedEditRideData: String?) =
            RideEditFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("extra_edit_mode", editMode)
                    putParcelable("extra_ride", ride)
                    putBoolean("has_extra_belsavel_event", hasExtraBelsavelEventLink)
                    putString("extra_base64_prepare_edit_ride_data", extraBase64PreparedEditRideData)
                }
            }
    }

    // GoogleMap.OnMarkerClickListener

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true consumes the tap, so the map's default marker behaviour, such as opening
        // an info window or moving the camera, does not run.
        return true
    }

    fun onCloseRequested() {
        // Called from observeFinish too, and does nothing once the fragment is detached.
        if (!isAdded) {
            return
        }

        // With no ride data, no result is set and the activity just finishes.
        rideEditViewModel.rideData.value?.let { ride ->
            if (rideEditViewModel.shouldSuggestNextRide()) {
                val rideDeparture = ride.expectedDepartureTime

                // A next ride is only suggested when daysSince returns more than -6. When a
                // suggestion is made, no result is set. The activity finishes in every branch once
                // the fragment is added.
                val result = if (rideDeparture != null && dateUtils.daysSince(rideDeparture) > -6) {
                    // Example: a departure that makes daysSince return -3 gives the next day as
                    // the date filter; one that returns -8 gives null, so no filter is applied.
                    dateUtils.addDays(rideDeparture, 1)
                } else {
                    null
                }

                if (result != null) {
                    rideEditViewModel.applyDateFilter(result)
                }
            } else {
                // The saved ride is returned to the caller under the same key used for the
                // fragment argument.
                activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("extra_ride", ride)
                })
            }
        }

        // Runs in every branch, including right after a date filter is applied.
        activity?.finish()
    }

    // The ride editor uses the location when it has it, and asks for no permission itself.
    override fun getLocationPermissionRequest(): ThreadMode = ThreadMode.None

    /**
     * The map is kept only while the fragment is added. The first ready map is set up with this
     * fragment as marker listener, and then the view model loads its defaults.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        if (isAdded) {
            this.googleMap = googleMap
            if (!mapInitialized) {
                if (isAdded) {
                    MapUtils.setupMap(requireContext(), googleMap, onMarkerClickListener = this)
                }
                mapInitialized = true
                rideEditViewModel.loadDefaults()
            }
        }
    }

    override fun onLocationReceived(location: Location) {
        Logger.debug("Belsavel", "EditRideFragment.onLastLocationReceived($location)")
        // The camera first centres on the user at zoom 11. Redrawing then moves it again when the
        // ride has one or both ends, so the location view stays only when neither end is set.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 11f))
        rideEditViewModel.rideData.value?.let { ride ->
            drawItinerary(ride)
        }
    }

}
