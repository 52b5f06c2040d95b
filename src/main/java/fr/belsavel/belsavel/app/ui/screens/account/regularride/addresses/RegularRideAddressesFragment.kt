/*
 * Regular-ride version of the address screen. It fixes the address types to ORIGIN and
 * DESTINATION, passes user-saved points of interest to RegularRideAddressesViewModel and reacts to
 * its outcomes. onViewCreated gets one view model instance, stores it in both the base field and
 * the specific field, then attaches the observers. The primary button calls submit, and the view
 * model answers through its completion, errors or rideDate LiveData. Completion closes the hosting
 * activity with RESULT_OK; errors show a route-difficulty dialog and log an analytics event;
 * rideDate shows an informational dialog.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.GoogleMap
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.PoiCompatibilityForRideException
import javax.inject.Inject
import org.json.JSONObject
import address.Address
import app.dialog.AlertDialogFragment
import app.poi.PoiBean
import app.poi.PoiUserBean
import app.ride.RideBean
import app.date.DateUtils
import app.date.DialogHelper
import app.date.ToastUtils

@AndroidEntryPoint
class RegularRideAddressesFragment : Hilt_RegularRideAddressesFragment() {

    @Inject
    lateinit var dateUtils: DateUtils

    private lateinit var regularRideAddressesViewModel: RegularRideAddressesViewModel

    /**
     * Neither type is HOME or WORK, so the base class uses its waypoint and destination icons, the
     * my_car_pooling_address and destination titles, and marker types 0 and 3.
     */
    override val originType: Address.AddressType
        get() = Address.AddressType.ORIGIN

    override val destinationType: Address.AddressType
        get() = Address.AddressType.DESTINATION

    override fun onUpdateStarted() {
        analyticsManager.trackActionEvent("update_regular_ride_poi_started")
    }

    /**
     * Only PoiUserBean picks reach the regular-ride view model; other points of interest appear in
     * the field and on the map but are not forwarded here.
     */
    override fun onDestinationPicked(poiBean: PoiBean) {
        if (poiBean is PoiUserBean) {
            regularRideAddressesViewModel.setDestinationPoi(poiBean)
        }
    }

    override fun onOriginPicked(poiBean: PoiBean) {
        if (poiBean is PoiUserBean) {
            regularRideAddressesViewModel.setOriginPoi(poiBean)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // super runs first, so the map is stored before the view model reacts to it.
        super.onMapReady(googleMap)
        regularRideAddressesViewModel.onMapReady()
    }

    //region ViewModel
    private fun observeCompletion() {
        // The Boolean carried by completion is not read; any emission tracks the event, shows a
        // confirmation toast and finishes the hosting activity with RESULT_OK, and does nothing to
        // the activity if the fragment is detached.
        regularRideAddressesViewModel.completion().observe(viewLifecycleOwner) { hasUpdatedPoi: Boolean ->
            analyticsManager.trackActionEvent("update_regular_ride_poi_completed")
            val message = getString(R.string.address_edit_confirmed)
            val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            ToastUtils.style(toast).show()
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }
    //endregion
    // region Errors
    private fun observeErrors() {
        // Each error opens a new dialog tagged "dialog" in the child fragment manager, with a
        // message built for the "regular_ride" context, and records the error kind in analytics.
        regularRideAddressesViewModel.errors().observe(viewLifecycleOwner) { error: PoiCompatibilityForRideException ->
            val context = requireContext()
            AlertDialogFragment.newInstance(
                    R.string.create_new_ride_ride_too_difficult,
                    iconResId = R.drawable.alert_dialog_red_background,
                    message = error.message(context, "regular_ride"))
                    .show(getChildFragmentManager(), "dialog")

            val properties = JSONObject()
            properties.put("from", "regular_ride")
            properties.put("kind", error.kind)
            analyticsManager.trackActionEvent("ride_distance_error_dialog_seen", properties)
        }
    }

    // endregion
    private fun observeRideDate() {
        regularRideAddressesViewModel.rideDate().observe(viewLifecycleOwner) { ride: RideBean? ->
            showRideDateDialog(into = ride)
        }
    }

    /**
     * A null ride gives the sample-date message. Otherwise expectedDepartureTime must be set, or
     * the !! throws; the template then receives "today" when that date is today, or the full
     * formatted date in lower case.
     */
    private fun showRideDateDialog(into: RideBean?) {
        val message: String
        if (into != null) {
            val date = into.expectedDepartureTime!!
            val time: String = if (dateUtils.isToday(date)) {
                getString(R.string.today)
            } else {
                dateUtils.formatFullDate(into.expectedDepartureTime).lowercase()
            }
            message = String.format(getString(R.string.create_new_ride_save_ride_dates_dialog_message), time)
        } else {
            message = getString(R.string.create_new_ride_save_sample_date_dialog_message)
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.create_new_ride_save_ride_dates_dialog_title)
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.OK)) { dialog: DialogInterface?, which: Int -> onDialogConfirmed(dialog, which) }
        val alertDialog = builder.create()
        alertDialog.show()
        DialogHelper.styleDialog(activity, alertDialog)
    }

    private fun onDialogConfirmed(dialog: DialogInterface?, which: Int) {
        // The button only dismisses the dialog
    }

    //region LifeCycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleView.text = getString(R.string.belsavel_regular_personalize_addresses)
        binding.primaryButton.setOnClickListener(this)

        val provider = ViewModelProvider(this)
        // ViewModelProvider(this) scopes the view model to this fragment, so each view recreation
        // gets the same instance.
        viewModel = provider[RegularRideAddressesViewModel::class.java]

        // Both fields point to the same object, and they must be set before the observe calls
        // below, which read baseRegularRideAddressesViewModel.
        baseRegularRideAddressesViewModel = viewModel as BaseRegularRideAddressesViewModel
        regularRideAddressesViewModel = viewModel as RegularRideAddressesViewModel

        setupLocation()

        observeOrigin()
        observeDestination()
        observeCompletion()
        observeErrors()
        observeRideDate()
    }

    //endregion
    override fun onClick(view: View) {
        // Only the primary button is handled; other clicks sent here do nothing.
        if (view.id == binding.primaryButton.id) {
            regularRideAddressesViewModel.submit()
        }
    }

    companion object {
        fun newInstance(): RegularRideAddressesFragment {
            return RegularRideAddressesFragment()
        }
    }
}
