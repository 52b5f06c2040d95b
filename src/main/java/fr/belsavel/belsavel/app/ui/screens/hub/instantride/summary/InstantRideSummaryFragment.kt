/*
 * Shows a summary of an instant-ride carpool request and lets the user edit each part of it in its
 * own activity: pickup, drop-off, hours, interest point or invitation. The request comes in
 * through the fragment arguments under "extra_carpool_request" and is handed to
 * InstantRideSummaryViewModel. Every edit goes through one activity-result launcher, which sends
 * the current request out and feeds the returned request back into the view model. The screen
 * redraws from the view model's LiveData: the request fields, the price quote and the outcome of
 * submitting. On success the hosting activity finishes with RESULT_OK and the created ride.
 * Conflicts and errors show dialogs and log analytics events.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary

import address.Address
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentInstantRideSummaryBinding
import app.dialog.AlertDialogFragment
import app.dialog.RideDetailsDialog
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursActivity
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest.InstantRideSelectInterestActivity
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolActivity
import listener.DialogListener
import org.json.JSONObject
import app.ride.RideBean
import app.date.CurrencyFormatter
import app.date.DateUtils
import app.date.DialogHelper
import javax.inject.Inject

/**
 * A fragment that shows car pool request summary and lets user modify it.
 */
@AndroidEntryPoint
class InstantRideSummaryFragment : Hilt_InstantRideSummaryFragment(), View.OnClickListener {

    /**
     * Decides whether the request date is today and formats the date and time shown in the hours
     * row.
     */
    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Turns the quote's currency and price into the text shown in the price row.
     */
    @Inject
    lateinit var currencyUtils: CurrencyFormatter

    /**
     * Registered in onCreate, before any click can launch it. All edit screens share it because
     * they all return the request under the same extra key.
     */
    private lateinit var editCarpoolRequestActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Builds the view model with the request read from the fragment arguments.
     */
    @Inject
    lateinit var instantRideSummaryViewModelFactory: InstantRideSummaryViewModel.AssistedFactory

    private var _binding: FragmentInstantRideSummaryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!
    /**
     * Typed reference to the inherited viewModel, assigned in onViewCreated. Click handlers and
     * observers all read it, so they must not run before that assignment.
     */
    private lateinit var instantRideSummaryViewModel: InstantRideSummaryViewModel

    /**
     * Maps the clicked view to an edit activity and passes along the request as currently shown.
     * For example, tapping the start point opens address autocomplete with the PICKUP type. The
     * edited request comes back through the launcher's result handler.
     */
    override fun onClick(view: View) {
        val carpoolRequestActivity: Intent? = when (view.id) {
            binding.inviteButton.id -> Intent(activity, InviteCarpoolActivity::class.java)
            binding.startPointLayout.id -> {
                Intent(activity, AddressAutocompleteActivity::class.java).apply {
                    // The cast selects the Parcelable overload of putExtra, so the address type
                    // travels as a Parcelable.
                    putExtra(Address.EXTRA_ADDRESS_TYPE, Address.AddressType.PICKUP as Parcelable)
                }
            }
            binding.destinationPointLayout.id -> {
                Intent(activity, AddressAutocompleteActivity::class.java).apply {
                    putExtra(Address.EXTRA_ADDRESS_TYPE, Address.AddressType.DROPOFF as Parcelable)
                }
            }
            binding.hoursLayout.id -> Intent(activity, InstantRideSelectHoursActivity::class.java)
            binding.interestPointLayout.id -> Intent(activity, InstantRideSelectInterestActivity::class.java)
            else -> null
        }

        carpoolRequestActivity?.let {
            it.putExtra("extra_carpool_request", instantRideSummaryViewModel.carpoolRequestLiveData.value)
            editCarpoolRequestActivityLauncher.launch(it)
        }

        // The invite title opens no screen. It submits the request, and the outcome arrives later
        // through the ride, assignment, conflict and error observers.
        when (view.id) {
            binding.inviteTitle.id -> instantRideSummaryViewModel.submitSelectedRide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a RESULT_OK result that carries a CarpoolRequest replaces the request. A cancelled
        // result or a missing extra leaves the summary unchanged.
        editCarpoolRequestActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                activityResult.data?.let { intent ->
                    IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)
                }?.also {
                    instantRideSummaryViewModel.selectCarpoolRequest(it)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root itself.
        this._binding = FragmentInstantRideSummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment, which can outlive its view, does not hold
        // onto them.
        this._binding = null
    }

    /**
     * Every tappable row uses this fragment as its listener, so onClick tells them apart by view
     * id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.inviteButton.setOnClickListener(this)
        binding.startPointLayout.let {
            it.setOnClickListener(this)
        }
        binding.destinationPointLayout.let {
            it.setOnClickListener(this)
        }
        binding.hoursLayout.setOnClickListener(this)
        binding.interestPointLayout.setOnClickListener(this)
        binding.inviteTitle.setOnClickListener(this)

        // Null when the fragment has no arguments or no request stored under the key.
        val carpoolRequest = arguments?.let {
            BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java)
        }

        // Marks the request as starting from the start position before the view model receives it.
        // The cast requires the request type to be InstantRideRequest.
        carpoolRequest?.let {
            (it.requestType as InstantRideRequest).isStartPosition = true
        }

        // Scoped to this fragment, so an existing view model survives configuration changes. The
        // factory, and with it the argument request, is only used when none exists yet.
        viewModel = ViewModelProvider(
                this,
                InstantRideSummaryViewModel.provideFactory(
                        instantRideSummaryViewModelFactory,
                        carpoolRequest
                )
        ).get(InstantRideSummaryViewModel::class.java)
        instantRideSummaryViewModel = viewModel as InstantRideSummaryViewModel

        observeBaseViewModel()

        observeCarpoolRequest()
        observeSummary()
        observeFindCreated()
        observeCreationSucceeded()
        observeRideConflict()
        observeRefresh()
        observeVacationConflict()
        observeCreationFailed()
    }

    /**
     * errorEvent is also observed in observeCreationFailed, so each error both shows this alert
     * and logs a failure event.
     */
    private fun observeRefresh() {
        instantRideSummaryViewModel.errorEvent
                .observe(viewLifecycleOwner) {
                    showErrorAlert()
                }
    }

    private fun observeCarpoolRequest() {
        // Two layouts. A request with a favorite or a contact gets invite mode, with the invite
        // button and the invited drivers row showing displayName. Otherwise both are hidden. Both
        // branches set the same title, icons and texts, so switching modes fully redraws them.
        instantRideSummaryViewModel.carpoolRequestLiveData.observe(viewLifecycleOwner) {
            it?.let {
                if (it.favorite != null || it.contact != null) {
                    binding.requestTitle.text = getString(R.string.request_encode_priview_title)
                    binding.startPointIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_suitcase_departure_blue))
                    binding.destinationPointIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_flag_pole_arrival))
                    binding.emptySeatsTitle.text = getString(R.string.request_encode_invite_seats_title)
                    binding.inviteTitle.text = getString(R.string.instant_ride_register_selected_parteners_invite)
                    binding.inviteButton.visibility = View.VISIBLE
                    binding.invitedDriversValue.text = it.displayName
                    binding.invitedDriversLayout.visibility = View.VISIBLE

                } else {
                    binding.inviteButton.visibility = View.GONE
                    binding.invitedDriversLayout.visibility = View.GONE
                    binding.requestTitle.text = getString(R.string.instant_ride_request_summary_title)
                    binding.startPointIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_suitcase_departure_white))
                    binding.destinationPointIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_flag_pole_departure))
                    binding.emptySeatsTitle.text = getString(R.string.request_encode_seats_title)
                    binding.inviteTitle.text = getString(R.string.instant_ride_register_invite_carpoolers)
                }

                binding.destinationPlaceValue.text = it.endPlace?.name
                binding.departurePlaceValue.text = it.startPlace?.name

                // A request without a date keeps the hours text already shown. Otherwise the text
                // reads as "<today label or smart date> - <time>".
                it.date?.let { date ->
                    val dateString = if (dateUtils.isToday(date)) {
                        getString(R.string.search_results_item_date_today)
                    } else {
                        dateUtils.formatSmartDate(date)!!
                    }
                    binding.hoursValue.text = String.format("%s - %s", dateString, dateUtils.formatTime(date))
                }

                // Any role other than passenger or driver falls back to the joint-ride text.
                binding.emptySeatsValue.text = when ((it.requestType as InstantRideRequest).role) {
                    RideBean.Role.passenger -> getString(R.string.instant_ride_passenger_seats)
                    RideBean.Role.driver -> getString(R.string.search_results_item_driver_number)
                    else -> getString(R.string.toolbar_bottom_joint_ride)
                }

            }

        }
    }

    private fun observeFindCreated() {
        // A ride created in find-carpoolers mode is returned to the caller as "extra_ride", and
        // the activity closes.
        instantRideSummaryViewModel.rideLiveData.observe(viewLifecycleOwner) { rideBean ->
            analyticsManager.trackActionEvent(actionName = "instant_ride_creation_succeeded",
                    json = JSONObject().apply {
                        put("instant_ride_type", "find_carpoolers")
                    })
            activity?.setResult(Activity.RESULT_OK, Intent().apply {
                putExtras(Bundle().apply {
                    putParcelable("extra_ride", rideBean)
                })
            })
            activity?.finish()

        }
    }

    private fun observeCreationSucceeded() {
        // An invitation that was created returns both the match id and the ride. Either may be
        // null, in which case null is stored under that key.
        instantRideSummaryViewModel.assignmentLiveData.observe(viewLifecycleOwner) {

            analyticsManager.trackActionEvent(actionName = "instant_ride_creation_succeeded",
                    json = JSONObject().apply {
                        put("instant_ride_type", "invite_carpoolers")
                    })

            activity?.setResult(Activity.RESULT_OK, Intent().apply {
                putExtras(Bundle().apply {
                    putString("extra_match_id", it?.match?.id)
                    putParcelable("extra_ride", it?.ride)
                })
            })
            activity?.finish()
        }
    }

    private fun observeVacationConflict() {
        instantRideSummaryViewModel.vacationEvent.observe(viewLifecycleOwner) {

            // The type logged here depends on whether the request has an invitation, not on the
            // favorite or contact check that picks the layout.
            val instantRideType = if (instantRideSummaryViewModel.carpoolRequestLiveData.value?.invitation != null) {
                "invite_carpoolers"
            } else {
                "find_carpoolers"
            }
            AlertDialogFragment.newInstance(
                    titleResId = R.string.alert_vacation_message
            ).show(childFragmentManager, "dialog")

            analyticsManager.trackActionEvent(actionName = "instant_ride_creation_failed",
                    json = JSONObject().apply {
                        put("error_type", "vacation_conflict")
                        put("instant_ride_type", instantRideType)
                    })
        }
    }

    private fun observeRideConflict() {
        // Three cases. A request with an invitation gets a plain conflict alert. A known
        // conflicting ride opens its details, so the user can reassign or clear the selection.
        // Otherwise nothing is shown and no event is logged.
        instantRideSummaryViewModel.rideSelectionEvent.observe(viewLifecycleOwner) { conflictRideBean: RideBean? ->

            val instantRideType = if (instantRideSummaryViewModel.carpoolRequestLiveData.value?.invitation != null) {
                AlertDialogFragment.newInstance(
                        titleResId = R.string.alert_conflict_message
                ).show(childFragmentManager, "dialog")
                "invite_carpoolers"
            } else if (conflictRideBean != null) {
                showRideDialog(conflictRideBean)
                "find_carpoolers"
            } else {
                null
            }

            instantRideType?.let {
                analyticsManager.trackActionEvent(actionName = "instant_ride_creation_failed",
                        json = JSONObject().apply {
                            put("error_type", "ride_conflict")
                            put("instant_ride_type", it)
                        })
            }
        }
    }

    private fun observeCreationFailed() {
        // Logs the failure without an error_type; the alert for the same event is shown by
        // observeRefresh.
        instantRideSummaryViewModel.errorEvent.observe(viewLifecycleOwner) {
            val instantRideType = if (instantRideSummaryViewModel.carpoolRequestLiveData.value?.invitation != null) {
                "invite_carpoolers"
            } else {
                "find_carpoolers"
            }

            analyticsManager.trackActionEvent(actionName = "instant_ride_creation_failed",
                    json = JSONObject().apply {
                        put("instant_ride_type", instantRideType)
                    })
        }

    }

    private fun observeSummary() {
        // A null quote hides the price row. Otherwise the row is shown, and drivers get a payment
        // title of their own.
        instantRideSummaryViewModel.quoteLiveData.observe(viewLifecycleOwner) {
            it?.let { ridePriceEstimateEvent ->

                binding.priceLayout.visibility = View.VISIBLE

                // Read at the moment the quote arrives, so the title follows the role of the
                // request as it stands then.
                val carpoolRequest = instantRideSummaryViewModel.carpoolRequestLiveData.value
                binding.priceTitle.text = getString(
                        when ((carpoolRequest?.requestType as InstantRideRequest).role) {
                            RideBean.Role.driver -> R.string.instant_ride_driver_payment_title
                            else -> R.string.instant_ride_payment_title
                        }
                )
                binding.priceValue.text = currencyUtils.format(ridePriceEstimateEvent.currency, ridePriceEstimateEvent.price)


            } ?: run {
                binding.priceLayout.visibility = View.GONE
            }


        }
    }

    private fun showErrorAlert() {
        // A message-only dialog whose single OK button just dismisses it.
        val alertDialogBuilder = AlertDialog.Builder(activity)
        val alertDialog: AlertDialog = alertDialogBuilder.setMessage(R.string.server_call_error)
                .setNeutralButton(R.string.ok) { dialogInterface, which -> dismissDialog(dialogInterface, which) }
                .create()
        alertDialog.show()
        // Styling is applied after show.
        DialogHelper.styleDialog(context, alertDialog)
    }

    private fun dismissDialog(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    /**
     * Confirm asks the view model to reassign the ride, and cancel clears the selected ride.
     * Either outcome reaches this screen through the view model's LiveData.
     */
    private fun showRideDialog(conflictRideBean: RideBean?) {
        val dialog = RideDetailsDialog.newInstance(conflictRideBean)
        dialog.setListener(object : DialogListener {

            override fun onConfirm() {
                instantRideSummaryViewModel.reassignRide()
            }


            override fun onCancel() {
                instantRideSummaryViewModel.clearSelectedRide()
            }
        })

        dialog.show(childFragmentManager, "dialog")
    }

    companion object {

        /**
         * Stores the request under the same key that onViewCreated reads. A null request is stored
         * as null, and the view model is then built with null.
         */
        fun newInstance(carpoolRequest: CarpoolRequest?): InstantRideSummaryFragment {
            val fragment = InstantRideSummaryFragment()
            val bundle = Bundle()
            bundle.putParcelable("extra_carpool_request", carpoolRequest)
            fragment.arguments = bundle
            return fragment
        }
    }

}
