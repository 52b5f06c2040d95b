/*
 * Drives one stage of the invitation address step. Arguments from newInstance build an
 * InviteAskAddressViewModel through the injected assisted factory, and observers then map its
 * LiveData outputs onto the screen. updateMap is called both by the address observer and by
 * onMapReady, and it returns early until the map exists, so whichever arrives second draws the
 * marker. The validate button appears once a radio button is checked; it either launches the
 * dropoff stage, submits the invite or opens autocomplete, each through resultLauncher. A sent
 * invite or a confirmed conflict ends the activity with RESULT_OK, adding a match id when there is
 * one.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress

import address.Address
import app.carpool.request.CarpoolRequest
import app.ui.binding.InviteAskAddressBinding
import app.dialog.AlertDialogFragment
import app.invite.MatchInvite
import listener.DialogListener
import app.poi.PoiBean
import app.date.Logger
import app.date.MapHelper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker

import dagger.hilt.android.AndroidEntryPoint

import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.AddressAutocompleteDistanceException
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import fr.belsavel.belsavel.app.exceptions.UnnamedException
import base.BaseFragment
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity

import javax.inject.Inject

import org.json.JSONObject

/**
 * UI for the **address** step of the carpool invitation flow. The same fragment renders two
 * stages, chosen by `Address.KEY` at construction:
 *
 * 1. **Pickup** — the user either accepts the default address (shown on the map) or opts for a
 *    custom address; validating the default moves on to the dropoff stage in a new
 *    [InviteAskAddressActivity].
 * 2. **Dropoff** — the same picker; validating the default address triggers the invitation
 *    submission ([InviteAskAddressViewModel.submitInvite]).
 *
 * On "custom" the fragment opens [AddressAutocompleteActivity]. The map marker refreshes on each
 * address change and the submission result and errors surface as dialogs with analytics.
 */
@AndroidEntryPoint
class InviteAskAddressFragment : BaseFragment(), GoogleMap.OnMarkerClickListener, OnMapReadyCallback,
    View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: InviteAskAddressBinding? = null
    /**
     * Assigned only in onViewCreated when arguments are present, so every reader relies on
     * newInstance having set them.
     */
    private lateinit var inviteAskAddressViewModel: InviteAskAddressViewModel
    /**
     * Null until onMapReady; while it is null, updateMap does nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Makes setUpMap apply its settings once per fragment instance even if onMapReady fires again;
     * it stays false if the fragment was not added at the time.
     */
    private var mapSetupDone = false

    @Inject
    lateinit var inviteAskAddressViewModelFactory: InviteAskAddressViewModel.AssistedFactory

    /**
     * Makes inject idempotent, so repeated calls bind the fields only once.
     */
    private var injected = false

    /** The screen has no Hilt base of its own: its fields come from its own injector. */
    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as InviteAskAddressFragment_GeneratedInjector).bindInviteAskAddressFragment(this)
        }
    }

    companion object {
        /**
         * Stores both values in the arguments under the keys the activity and onViewCreated read,
         * so they survive fragment recreation; a null type later falls back to PICKUP.
         */
        fun newInstance(
            addressType: Address.AddressType?,
            carpoolRequest: CarpoolRequest?,
        ): InviteAskAddressFragment {
            val fragment = InviteAskAddressFragment()
            val args = Bundle()
            args.putParcelable(Address.KEY, addressType)
            args.putParcelable("extra_carpool_request", carpoolRequest)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = InviteAskAddressBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes this fragment as the map callback, which is how onMapReady, and with it the first
        // updateMap, is reached.
        MapHelper.initMapView(this, savedInstanceState, requireBinding().mapView, this)
        requireBinding().validateButton.setOnClickListener(this)
        requireBinding().addressRadioGroup.setOnCheckedChangeListener(this)
        val args = arguments
        if (args != null) {
            // A missing type falls back to PICKUP, so a fragment built without one behaves as the
            // first stage.
            val addressType = BundleCompat.getParcelable(
                args,
                Address.KEY, Address.AddressType::class.java
            ) ?: Address.AddressType.PICKUP
            val carpoolRequest = BundleCompat.getParcelable(
                args,
                "extra_carpool_request", CarpoolRequest::class.java
            ) as CarpoolRequest
            // ViewModelProvider hands back the existing instance after a configuration change, so
            // the type and request given to the factory take effect only when it is first created.
            val factory = InviteAskAddressViewModel.provideFactory(
                inviteAskAddressViewModelFactory,
                addressType,
                carpoolRequest
            )
            // Assigned to the inherited viewModel before observeBaseViewModel is called below.
            viewModel = ViewModelProvider(this, factory).get(
                InviteAskAddressViewModel::class.java
            )
            inviteAskAddressViewModel = viewModel as InviteAskAddressViewModel
            val name = inviteAskAddressViewModel.carpoolRequest.displayName
            // Any type other than PICKUP, DROPOFF included, gets the leaving texts.
            if (inviteAskAddressViewModel.addressType == Address.AddressType.PICKUP) {
                requireBinding().titleText.text = getString(R.string.default_address_type_pickup_title)
                requireBinding().defaultAddressText.text = getString(R.string.default_pickup_address_text, name)
                requireBinding().customAddressRadioButton.text = getString(R.string.custom_default_pickup_address_text)
            } else {
                requireBinding().titleText.text = getString(R.string.default_address_type_leaving_title)
                requireBinding().defaultAddressText.text = getString(R.string.default_address_leaving_text, name)
                requireBinding().customAddressRadioButton.text = getString(R.string.custom_default_address_leaving_text)
            }
            // Observers are registered before loadAddresses so the screen is wired before loading
            // starts.
            observeBaseViewModel()
            observeSelectedAddress()
            observeInviteSent()
            observeMatchConflict()
            observeSendFailure()
            inviteAskAddressViewModel.loadAddresses()
        }
    }

    private fun observeSelectedAddress() {
        // A null address clears the text and also the marker, because updateMap clears the map
        // before it checks the position.
        inviteAskAddressViewModel.addressesLiveData.observe(viewLifecycleOwner) { selectedAddress: PoiBean? ->
            updateMap()
            requireBinding().addressText.setText(selectedAddress?.description)
        }
    }

    /**
     * The failure path records the invitation kind and shows the exception's own title and
     * description; the activity is not finished, so the screen stays open.
     */
    private fun observeSendFailure() {
        inviteAskAddressViewModel.unnamedErrorLiveData
            .observe(viewLifecycleOwner) { unnamedException: UnnamedException ->
                val eventData = JSONObject()
                eventData.put(
                    "guest_kind",
                    inviteAskAddressViewModel.carpoolRequest.invitationKind
                )
                analyticsManager.trackActionEvent(
                    "carpooling_invitation_sending_failed",
                    eventData
                )
                val dialog = AlertDialogFragment.newInstance(
                    title = unnamedException.title,
                    message = unnamedException.description,
                )
                dialog.show(childFragmentManager, "dialog")
            }
    }

    private fun observeInviteSent() {
        // A match id is returned only for registered guests; for other guests the intent has no
        // extras, but the result is still RESULT_OK.
        inviteAskAddressViewModel.matchInviteLiveData.observe(viewLifecycleOwner) { matchInvite: MatchInvite ->
            val eventData = JSONObject()
            eventData.put(
                "guest_kind",
                inviteAskAddressViewModel.carpoolRequest.invitationKind
            )
            eventData.put("guest_registered", matchInvite.isRegistered)
            analyticsManager.trackActionEvent(
                "carpooling_invitation_sent",
                eventData
            )
            val intent = Intent()
            if (matchInvite.isRegistered) {
                val bundle = Bundle()
                bundle.putString("extra_match_id", matchInvite.matchId)
                intent.putExtras(bundle)
            }
            // If the fragment is already detached, no result is set and nothing is finished.
            val activity = activity ?: return@observe
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    private fun observeMatchConflict() {
        // The message names the passenger of the existing match, or gets null when the match or
        // passenger is missing; confirming returns the conflicting match id instead of a new one.
        inviteAskAddressViewModel.matchConflictLiveData.observe(viewLifecycleOwner) { matchConflictException: MatchConflictException ->
            val dialogFragment = AlertDialogFragment.newInstance(
                message = getString(
                    R.string.submit_match_existing_conflict_match_title,
                    matchConflictException.match?.passenger?.displayName
                ),
                positiveResId = R.string.submit_match_existing_conflict_match_button_update
            )
            dialogFragment.setListener(object : DialogListener {
                override fun onConfirm() {
                    val bundle = Bundle()
                    bundle.putString("extra_match_id", matchConflictException.matchId)
                    val intent = Intent()
                    intent.putExtras(bundle)
                    // This is the fragment's activity, resolved when the button is pressed, not
                    // when the dialog was shown.
                    val activity = activity ?: return
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            })
            dialogFragment.show(childFragmentManager, "dialog")
        }
    }

    private fun updateMap() {
        val map = googleMap ?: return
        // Removes every overlay first, so at most one marker is ever shown.
        map.clear()
        val bounds = LatLngBounds.Builder()
        // PICKUP maps to 1 and any other type to 2; the value is passed to
        // MapHelper.createMarkerOptions unchanged.
        val markerType =
            if (inviteAskAddressViewModel.addressType == Address.AddressType.PICKUP) {
                1
            } else {
                2
            }
        val position = inviteAskAddressViewModel.addressesLiveData.value?.position
        if (position != null) {
            map.addMarker(
                MapHelper.createMarkerOptions(
                    activity,
                    bounds,
                    position,
                    markerType,
                    true,
                    null,
                    null,
                    null,
                )
            )
            try {
                // Shift the camera slightly south so the marker is not hidden at the center
                val delta = 0.0002f
                // For a position at latitude 48.8566, the camera centres on 48.8564 at zoom 16 and
                // the longitude is kept; delta is a Float that is widened to Double in the
                // subtraction.
                val update = CameraUpdateFactory
                    .newLatLngZoom(
                        LatLng(
                            position.latitude - delta,
                            position.longitude
                        ), 16f
                    )
                map.moveCamera(update)
            } catch (e: IllegalStateException) {
                // Only IllegalStateException is caught: the failed camera move is logged and the
                // marker already added stays.
                Logger.error("Belsavel", "addMarker", e)
            }
        }
    }

    private fun setUpMap(googleMap: GoogleMap) {
        // If the fragment is not attached, mapSetupDone stays false and a later onMapReady tries
        // again.
        if (isAdded) {
            MapHelper.setupMap(
                context = requireContext(),
                googleMap = googleMap,
                onMarkerClickListener = this,
            )
            mapSetupDone = true
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true consumes the tap, so the map skips its default marker handling.
        return true
    }

    override fun onCheckedChanged(
        group: RadioGroup,
        checkedId: Int
    ) {
        // Reads the group's current checked id; -1 means nothing is checked, for example after
        // clearCheck, and hides the button.
        requireBinding().validateButton.visibility =
            if (group.checkedRadioButtonId == -1) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == requireBinding().validateButton.id) {
            val selectedRadio = requireBinding().addressRadioGroup.checkedRadioButtonId
            if (selectedRadio == requireBinding().defaultAddressRadioButton.id) {
                // On pickup, the default address moves straight to the dropoff stage with no
                // request created; on dropoff, createAddressRequest must succeed before anything
                // is submitted.
                if (inviteAskAddressViewModel.addressType == Address.AddressType.PICKUP) {
                    launchDropoffStep()
                } else if (inviteAskAddressViewModel.addressType == Address.AddressType.DROPOFF) {
                    // A failed Result shows its exception as a distance error dialog, and
                    // submission happens only on success.
                    val result = inviteAskAddressViewModel.createAddressRequest()
                    result.exceptionOrNull()?.let { exception ->
                        showAddressError(exception as AddressAutocompleteDistanceException)
                    }
                    if (result.isSuccess) {
                        confirmDefaultAddress()
                    }
                }
            } else if (selectedRadio == requireBinding().customAddressRadioButton.id) {
                // The current type and request are forwarded to autocomplete under the same keys,
                // and its result returns through resultLauncher.
                val intent = Intent(activity, AddressAutocompleteActivity::class.java)
                intent.putExtra(Address.KEY, inviteAskAddressViewModel.addressType as Parcelable)
                intent.putExtra(
                    "extra_carpool_request",
                    inviteAskAddressViewModel.carpoolRequest
                )
                resultLauncher.launch(intent)
            }
        }
    }

    private fun launchDropoffStep() {
        val carpoolRequest = inviteAskAddressViewModel.carpoolRequest
        // Pickup compares pickupPosition with dropOffPosition; both analytics flags below carry
        // the same negated value.
        val addressesEquals = carpoolRequest.pickupPosition == carpoolRequest.dropOffPosition
        val eventData = JSONObject()
        eventData.put("decision", "default_address")
        eventData.put("is_address_suggestion", !addressesEquals)
        eventData.put("has_address_suggestion", !addressesEquals)
        analyticsManager.trackActionEvent(
            "carpooling_invitation_pickup_address_validated",
            eventData
        )
        val intent = Intent(activity, InviteAskAddressActivity::class.java)
        // The cast selects the Parcelable overload of putExtra, which matches the
        // getParcelableExtra read in InviteAskAddressActivity.
        intent.putExtra(Address.KEY, Address.AddressType.DROPOFF as Parcelable)
        intent.putExtra(
            "extra_carpool_request",
            inviteAskAddressViewModel.carpoolRequest
        )
        resultLauncher.launch(intent)
    }

    private fun confirmDefaultAddress() {
        val carpoolRequest = inviteAskAddressViewModel.carpoolRequest
        // Dropoff compares endPosition with dropOffPosition, unlike pickup, which uses
        // pickupPosition.
        val addressesEquals = carpoolRequest.endPosition == carpoolRequest.dropOffPosition
        val eventData = JSONObject()
        eventData.put("decision", "default_address")
        eventData.put("is_address_suggestion", !addressesEquals)
        eventData.put("has_address_suggestion", !addressesEquals)
        analyticsManager.trackActionEvent(
            "carpooling_invitation_dropoff_address_validated",
            eventData
        )
        // No return value is read here; the screen reacts only through the observers registered in
        // onViewCreated.
        inviteAskAddressViewModel.submitInvite()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // If the address arrived before the map was ready, this updateMap call is the one that
        // draws it.
        if (!mapSetupDone) setUpMap(googleMap)
        updateMap()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView needs lifecycle events forwarded from its host, so low memory is passed on.
        requireBinding().mapView.onLowMemory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the MapView while the binding is still set, since it is unreachable once
        // binding is null.
        requireBinding().mapView.onDestroy()
        binding = null
    }

    private fun requireBinding(): InviteAskAddressBinding {
        // Throws NullPointerException if called before onCreateView or after onDestroyView.
        return binding!!
    }

    private fun showAddressError(error: AddressAutocompleteDistanceException) {
        // The exception's properties are sent as the event data, and the dialog text comes from
        // toMessage using the current context.
        analyticsManager.trackActionEvent(
            "error_carpooling_invitation_address",
            error.properties
        )
        val dialog = AlertDialogFragment.newInstance(
            titleResId = R.string.submit_invite_dialog_dropoff_address_title,
            message = error.toMessage(requireContext()),
        )
        dialog.show(childFragmentManager, "dialog")
    }
}
