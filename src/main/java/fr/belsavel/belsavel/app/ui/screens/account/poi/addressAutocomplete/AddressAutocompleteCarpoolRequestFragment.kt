/*
 * Lets the user pick the pickup or dropoff address of a carpool request, either for an instant
 * ride or for a route invitation. onCreate reads the address type and the request from the
 * arguments and builds one of two view models, which carpoolViewModel then exposes through a cast.
 * Choosing a suggestion goes through finishWithPoi, which stores the place in the view model and
 * swaps the suggestion list for a confirm button. That button runs confirmAddress, which navigates
 * onward, sends invites or shows a distance error. Invite outcomes arrive later through LiveData
 * observers set up in onViewCreated, which set the activity result and finish the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete

import address.Address
import address.Address.AddressType.DROPOFF
import address.Address.AddressType.PICKUP
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import app.carpool.request.RouteRequest
import app.dialog.AlertDialogFragment
import app.date.ServiceLocator
import ride.model.AddressHistoryUnnamed
import app.poi.PoiBean
import app.poi.PoiPlainBean
import app.address.search.CarpoolAddressAutocompleteViewModel
import app.address.search.InstantRideAddressAutocompleteViewModel
import app.address.search.MatchInviteAddressAutocompleteViewModel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View

import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import dagger.hilt.android.AndroidEntryPoint

import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.AddressAutocompleteDistanceException
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursActivity
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressActivity
import fr.belsavel.belsavel.app.ui.views.OnEditTextKeyboardListener

import javax.inject.Inject

import org.json.JSONObject

@AndroidEntryPoint
class AddressAutocompleteCarpoolRequestFragment : Hilt_AddressAutocompleteCarpoolRequestFragment(), View.OnClickListener,
    OnEditTextKeyboardListener {
    /**
     * Used only in onCreate, and only when the request type is InstantRideRequest; the
     * match-invite factory below serves every other request type.
     */
    @Inject
    lateinit var instantRideAddressAutocompleteViewModelFactory: InstantRideAddressAutocompleteViewModel.AssistedFactory

    @Inject
    lateinit var matchInviteAddressAutocompleteViewModelFactory: MatchInviteAddressAutocompleteViewModel.AssistedFactory

    /**
     * Re-casts the base view model on each read and yields null when it is not a carpool one;
     * every caller here uses a safe call or a type check, so in that case the carpool work is
     * silently skipped.
     */
    private val carpoolViewModel : CarpoolAddressAutocompleteViewModel?
        get() = addressAutocompleteViewModel as? CarpoolAddressAutocompleteViewModel

    override fun isAutoFocus() = false

    /**
     * Without arguments nothing is tracked. With arguments, only an InstantRideRequest gives the
     * instant-ride screen name, while a missing request or any other type is tracked as the invite
     * screen.
     */
    override fun trackScreenView() {
        arguments?.let {
            val carpoolRequest = BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java)
            val trackedId = if (carpoolRequest?.requestType is InstantRideRequest) "InstantRideSelectAddress" else "InviteSelectAddress"
            analytics.trackScreenView(trackedId)
        }
    }

    /**
     * Only reverts from the confirm-button state back to the suggestion list; when the list is
     * already showing, this override does nothing.
     */
    override fun onBackPressed() {
        if (binding.button.isVisible) {
            showSelectedAddress(false)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.button.id -> {
                confirmAddress()
            }
        }
    }

    override fun onQueryCleared() {
        showSelectedAddress(false)
    }

    override fun onKeyboardClosed() {
        // Wait for the field to settle before comparing its text with the selected address
        Handler().postDelayed({
            checkAddressUnchanged()
        }, 200)
    }

    /**
     * Reads the view model's stored Result for the current step: carpoolDropoff when the type is
     * PICKUP, carpoolPickup otherwise. A null Result does nothing. On success, the request type
     * picks the follow-up, and types other than RouteRequest and InstantRideRequest do nothing. On
     * failure, the exception is cast to AddressAutocompleteDistanceException, so any failure
     * stored there must be of that type.
     */
    private fun confirmAddress() {
        if (addressAutocompleteViewModel.addressType == Address.AddressType.PICKUP) {
            val result = carpoolViewModel?.carpoolDropoff
            result?.let { resultResponse ->
                if (resultResponse.isSuccess) {
                    when(carpoolViewModel?.poiRequest?.requestType) {
                        is RouteRequest -> {
                            logCarpoolAddressValidated()
                            openInviteAskAddress()
                        }
                        is InstantRideRequest -> {
                            logInstantRideAddressConfirmed()
                            navigateAfterAddressSelected()
                        }
                        else -> {}
                    }
                }
                resultResponse.exceptionOrNull()?.let {
                    showDistanceError(it as AddressAutocompleteDistanceException)
                }
            }
        } else {
            val result = carpoolViewModel?.carpoolPickup
            result?.let { resultResponse ->
                if (resultResponse.isSuccess) {
                    when(carpoolViewModel?.poiRequest?.requestType) {
                        is RouteRequest -> {
                            logCarpoolAddressValidated()
                            (carpoolViewModel as MatchInviteAddressAutocompleteViewModel?)?.sendInvites()
                        }
                        is InstantRideRequest -> {
                            logInstantRideAddressConfirmed()
                            navigateAfterAddressSelected()
                        }
                        else -> {}
                    }
                }
                resultResponse.exceptionOrNull()?.let {
                    showDistanceError(it as AddressAutocompleteDistanceException)
                }
            }
        }
    }

    /**
     * Logs the exception's own properties before showing it in a dialog under the tag "dialog",
     * the same tag the other dialogs here use.
     */
    private fun showDistanceError(exception: AddressAutocompleteDistanceException) {
        analytics.trackActionEvent("error_carpooling_invitation_address", exception.properties)
        AlertDialogFragment
            .newInstance(titleResId = R.string.global_oups, message = exception.toMessage(requireContext()))
            .show(childFragmentManager, "dialog")
    }

    /**
     * The list and the confirm button are always toggled together, so exactly one of them is
     * visible: true shows the button and false shows the suggestions.
     */
    private fun showSelectedAddress(replace: Boolean) {
        if(replace) {
            binding.recyclerView.visibility = View.GONE
            binding.button.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.button.visibility = View.GONE
        }
    }

    /**
     * Stores the chosen place in the view model first, then writes its description into the field.
     * The fragment's own text watcher is detached around setText so the written text is not
     * handled as user typing, and it is re-attached so later edits are handled again.
     */
    override fun finishWithPoi(poi: PoiBean) {
        carpoolViewModel?.applyPoiToCarpool(poi)
        binding.textField.apply {
            clearFocus()
            editText.removeTextChangedListener(this@AddressAutocompleteCarpoolRequestFragment)
            setText(poi.description)
            editText.addTextChangedListener(this@AddressAutocompleteCarpoolRequestFragment)
        }
        showSelectedAddress(true)
    }

    /**
     * The address type falls back to PICKUP when absent, but the request is required: the non-null
     * cast fails if the extra is missing. An InstantRideRequest builds the instant-ride view model
     * and any other type builds the match-invite one. A ViewModelProvider scoped to this fragment
     * returns the existing instance after a configuration change instead of building a new one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val addressType =
                    BundleCompat.getParcelable(it, Address.ADDRESS_TYPE_KEY, Address.AddressType::class.java) ?: PICKUP
            val carpoolRequest = BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java) as CarpoolRequest
            if (carpoolRequest.requestType is InstantRideRequest) {
                viewModel = ViewModelProvider(this, InstantRideAddressAutocompleteViewModel.provideFactory(
                    instantRideAddressAutocompleteViewModelFactory,
                    ServiceLocator.getInstance(requireContext()),
                    addressType,
                    carpoolRequest
                )).get(InstantRideAddressAutocompleteViewModel::class.java)
                // Both fields hold the same instance, and carpoolViewModel later reads it back
                // through addressAutocompleteViewModel.
                addressAutocompleteViewModel = viewModel as InstantRideAddressAutocompleteViewModel
            } else {
                viewModel = ViewModelProvider(this, MatchInviteAddressAutocompleteViewModel.provideFactory(
                        matchInviteAddressAutocompleteViewModelFactory,
                        ServiceLocator.getInstance(requireContext()),
                        addressType,
                        carpoolRequest
                )).get(MatchInviteAddressAutocompleteViewModel::class.java)
                addressAutocompleteViewModel = viewModel as MatchInviteAddressAutocompleteViewModel
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.linearLayout.visibility = View.VISIBLE

        setupViews()

        // Observers are attached only for the match-invite view model and are tied to the view
        // lifecycle, so they stop with the view and are attached again if the view is recreated.
        when (val viewModel = carpoolViewModel) {
            is MatchInviteAddressAutocompleteViewModel -> {
                observeInviteCreated(viewModel)
                observeMatchConflict(viewModel)
                observeInvitationFailures(viewModel)
            }
            else -> {}
        }
        binding.textField.editText.setOnEditTextKeyboardListener(this)

        // Both texts depend on the request and address type held by the view model, so they can
        // only be set once onCreate has built it.
        updateAddressDescription()
        updateAddressTitle()

        binding.button.setOnClickListener(this)
    }

    // Shows the confirm button again when the typed text still matches the address already chosen
    private fun checkAddressUnchanged() {
        val addressTyped = binding.textField.text
        val request = carpoolViewModel?.poiRequest
        // The PICKUP step compares against dropOffPosition and the DROPOFF step against
        // endPosition. With no match, or with a null request, nothing changes and the list stays
        // shown.
        if (addressAutocompleteViewModel.addressType == Address.AddressType.PICKUP) {
            if (request?.dropOffPosition?.description == addressTyped) {
                showSelectedAddress(true)
                return
            }
        }
        if (addressAutocompleteViewModel.addressType == Address.AddressType.DROPOFF) {
            if (request?.endPosition?.description == addressTyped) {
                showSelectedAddress(true)
                return
            }
        }
    }

    /**
     * is_address_suggestion is true only when this step's place on the request is an
     * AddressHistoryUnnamed wrapping a PoiPlainBean: endPlace for PICKUP, startPlace for DROPOFF.
     * has_address_suggestion is false for both a null and an empty suggestion list. For example, a
     * DROPOFF step with an invitation and three suggestions sends invite_carpoolers, destination
     * and has_address_suggestion true.
     */
    private fun logInstantRideAddressConfirmed() {
        val addressType = addressAutocompleteViewModel.addressType
        val carpoolRequest = carpoolViewModel?.poiRequest
        val endPlace = carpoolRequest?.endPlace
        val startPlace = carpoolRequest?.startPlace
        val isAddressASuggestion: Boolean = (addressType == PICKUP && (endPlace as? AddressHistoryUnnamed)?.poiBean is PoiPlainBean)
                || (addressType == DROPOFF && (startPlace as? AddressHistoryUnnamed)?.poiBean is PoiPlainBean)
        val searchSuggestions = addressAutocompleteViewModel.addressList
        val hasAddressSuggestions = !searchSuggestions.isNullOrEmpty()

        val properties = JSONObject()
        properties.put("instant_ride_type", if (carpoolRequest?.invitation != null) "invite_carpoolers" else "find_carpoolers")
        properties.put("address_kind", if (addressType == PICKUP) "origin" else "destination")
        properties.put("is_address_suggestion", isAddressASuggestion)
        properties.put("has_address_suggestion", hasAddressSuggestions)

        analytics.trackActionEvent("instant_ride_select_address_confirmed", properties)
    }

    /**
     * Uses the same checks as the instant-ride log, but tests dropOffPosition for PICKUP and
     * endPosition for DROPOFF directly against PoiPlainBean. The decision is always
     * edited_address, and the event name follows the address type.
     */
    private fun logCarpoolAddressValidated() {
        val addressType = addressAutocompleteViewModel.addressType
        val carpoolRequest = carpoolViewModel?.poiRequest
        val isAddressASuggestion: Boolean = (addressType == PICKUP && carpoolRequest?.dropOffPosition is PoiPlainBean)
                || (addressType == DROPOFF && carpoolRequest?.endPosition is PoiPlainBean)
        val searchSuggestions = addressAutocompleteViewModel.addressList
        val hasAddressSuggestions = !searchSuggestions.isNullOrEmpty()

        val properties = JSONObject()
        properties.put("decision", "edited_address")
        properties.put("is_address_suggestion", isAddressASuggestion)
        properties.put("has_address_suggestion", hasAddressSuggestions)

        val eventName = if(addressType == PICKUP) "carpooling_invitation_pickup_address_validated" else "carpooling_invitation_dropoff_address_validated"
        analytics.trackActionEvent(eventName, properties)
    }

    /**
     * Instant rides choose among four titles by address type and by whether the request carries an
     * invitation, so a DROPOFF with an invitation gets the invitation arrival title. Any other
     * view model, including null, gets the plain departure or arrival title.
     */
    private fun updateAddressTitle() {
        val viewModel = carpoolViewModel
        val addressType = addressAutocompleteViewModel.addressType
        if (viewModel is InstantRideAddressAutocompleteViewModel) {
            val hasInvitation = viewModel.poiRequest.invitation != null
            val titleRes = when {
                addressType == PICKUP -> if (hasInvitation) R.string.instant_ride_select_address_invitation_departure_title else R.string.instant_ride_select_address_departure_title
                else -> if (hasInvitation) R.string.instant_ride_select_address_invitation_arrival_title else R.string.instant_ride_select_address_arrival_title
            }
            binding.textField.setTitle(getString(titleRes))
        } else {
            val title = if (addressType == PICKUP) R.string.address_input_departure_title
            else R.string.address_input_arrival_title
            binding.textField.setTitle(getString(title))
        }
    }

    /**
     * Route requests show the title view and a description that includes the request's
     * displayName. Every other case, including a null request, hides the title, and its
     * description names displayName only when the request has an invitation.
     */
    private fun updateAddressDescription() {
        val carpoolRequest = carpoolViewModel?.poiRequest

        if (carpoolRequest?.requestType is RouteRequest) {
            binding.titleView.visibility = View.VISIBLE
            val addressType = addressAutocompleteViewModel.addressType
            binding.titleView.text =
                if (addressType == Address.AddressType.PICKUP) {
                    getString(R.string.invite_select_places_pickup_title)
                } else {
                    getString(R.string.invite_select_places_dropOff_title)
                }
            binding.labelDescriptionView.text =
                if (addressAutocompleteViewModel.addressType == Address.AddressType.PICKUP) {
                    getString(R.string.invite_ask_address_pickup_description, carpoolRequest.displayName)
                } else {
                    getString(R.string.invite_ask_address_dropOff_description, carpoolRequest.displayName)
                }
        } else {
            binding.titleView.visibility = View.GONE
            if (carpoolRequest?.invitation != null) {
                binding.labelDescriptionView.text = if (addressAutocompleteViewModel.addressType == Address.AddressType.PICKUP) {
                    getString(R.string.instant_ride_select_address_invitation_departure_description, carpoolRequest.displayName)
                } else {
                    getString(R.string.instant_ride_select_address_invitation_arrival_description, carpoolRequest.displayName)
                }
            } else {
                binding.labelDescriptionView.text =
                    if (addressAutocompleteViewModel.addressType == Address.AddressType.PICKUP) {
                        getString(R.string.instant_ride_select_address_departure_description)
                    } else {
                        getString(R.string.instant_ride_select_address_arrival_description)
                    }
            }
        }
    }

    /**
     * Always asks for the DROPOFF address next, passing the view model's current request along.
     */
    private fun openInviteAskAddress() {
        val carpoolRequest = carpoolViewModel?.poiRequest
        val intent = Intent(activity, InviteAskAddressActivity::class.java).apply {
            putExtra(Address.ADDRESS_TYPE_KEY, DROPOFF as Parcelable)
            putExtra("extra_carpool_request", carpoolRequest)
        }
        resultLauncher.launch(intent)
    }

    /**
     * Called only from the InstantRideRequest branches, so the cast holds. A complete request is
     * returned to the caller with RESULT_OK and the activity finishes. Otherwise a PICKUP step
     * opens another autocomplete screen for the DROPOFF address, and a DROPOFF step moves on to
     * choosing hours.
     */
    private fun navigateAfterAddressSelected() {
        val carpoolRequest = carpoolViewModel?.poiRequest
        val instantRideRequest = carpoolRequest?.requestType as InstantRideRequest?
        if (instantRideRequest != null && instantRideRequest.isComplete()) {
            val bundle = Bundle()
            bundle.putParcelable("extra_carpool_request", carpoolRequest)
            val data = Intent()
            data.putExtras(bundle)

            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        } else {
            if (addressAutocompleteViewModel.addressType == PICKUP) {
                val intent = Intent(activity, AddressAutocompleteActivity::class.java).apply {
                    putExtra(Address.ADDRESS_TYPE_KEY, DROPOFF as Parcelable)
                    putExtra("extra_carpool_request", carpoolRequest)
                }
                resultLauncher.launch(intent)
            } else {
                val intent = Intent(activity, InstantRideSelectHoursActivity::class.java)
                intent.putExtra("extra_carpool_request", carpoolRequest)
                resultLauncher.launch(intent)
            }
        }
    }

    /**
     * Each failure event is logged with the request's invitationKind and shown with the event's
     * own title and description, while the screen stays open.
     */
    private fun observeInvitationFailures(viewModel: MatchInviteAddressAutocompleteViewModel) {
        viewModel.unnamedExceptionEvents.observe(viewLifecycleOwner) { resultResponse ->
            val properties = JSONObject()
            val carpoolRequest = carpoolViewModel?.poiRequest
            properties.put("guest_kind", carpoolRequest?.invitationKind)
            analytics.trackActionEvent("carpooling_invitation_sending_failed", properties)

            AlertDialogFragment
                .newInstance(title = resultResponse.title, message = resultResponse.description)
                .show(childFragmentManager, "dialog")
        }
    }

    /**
     * A match id is returned only for a registered guest. In both cases the activity finishes with
     * RESULT_OK, so a missing extra_match_id still comes back as a success.
     */
    private fun observeInviteCreated(viewModel: MatchInviteAddressAutocompleteViewModel) {
        viewModel.matchInviteEvents.observe(viewLifecycleOwner) { resultInvite ->
            val properties = JSONObject()
            val carpoolRequest = carpoolViewModel?.poiRequest
            properties.put("guest_kind", carpoolRequest?.invitationKind)
            properties.put("guest_registered", resultInvite.isRegistered)
            analytics.trackActionEvent("carpooling_invitation_sent", properties)

            val intent = Intent()
            if (resultInvite.isRegistered) {
                val bundle = Bundle()
                bundle.putString("extra_match_id", resultInvite.matchId)
                intent.putExtras(bundle)
            }
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * The message names the conflicting match's passenger. Confirming the dialog hands the match
     * id back through MatchConflictDialogListener, which finishes the activity.
     */
    private fun observeMatchConflict(viewModel: MatchInviteAddressAutocompleteViewModel) {
        viewModel.matchConflictEvents.observe(viewLifecycleOwner) { matchConflict ->
            AlertDialogFragment.newInstance(
                positiveResId = R.string.global_ok,
                message = getString(R.string.block_already_interacted_message, matchConflict.match?.passenger?.displayName)
            ).also {
                it.setListener(MatchConflictDialogListener(
                        this,
                        matchConflict
                ))
            }.show(childFragmentManager, "dialog")
        }
    }

    companion object {
        /**
         * Stores both values under the keys that onCreate and trackScreenView read back. Although
         * the request parameter is nullable, onCreate needs the request to be present.
         */
        fun newInstance(addressType: Address.AddressType, carpoolRequest: CarpoolRequest?): AddressAutocompleteCarpoolRequestFragment {
            val bundle = Bundle().apply {
                putParcelable(Address.ADDRESS_TYPE_KEY, addressType)
                putParcelable("extra_carpool_request", carpoolRequest)
            }

            val fragment = AddressAutocompleteCarpoolRequestFragment().apply {
                arguments = bundle
            }
            return fragment
        }
    }
}
