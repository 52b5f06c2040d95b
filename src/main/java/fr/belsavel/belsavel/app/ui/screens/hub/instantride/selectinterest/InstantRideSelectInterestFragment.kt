/*
 * Lets the user pick a ride role (driver, passenger, or driver or passenger) for an instant-ride
 * CarpoolRequest and returns the updated request to the host activity. The request travels in the
 * fragment arguments under "extra_carpool_request". onViewCreated preselects the radio button
 * matching the request's current role, and hides the driver-or-passenger option when the request
 * has an invitation. Tapping next maps the checked button back to a role, logs an analytics event,
 * writes the role into the request, sets it as an RESULT_OK result, and finishes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest

import analytics.trackActionEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import app.carpool.request.CarpoolRequest
import app.carpool.request.InstantRideRequest
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentInstantRideSelectInterestBinding
import fr.belsavel.belsavel.R
import org.json.JSONObject
import app.ride.RideBean

@AndroidEntryPoint
class InstantRideSelectInterestFragment : Hilt_InstantRideSelectInterestFragment(), View.OnClickListener {

    companion object {
        /**
         * A null request is allowed: preselection is then skipped, and the result intent carries
         * no request.
         */
        fun newInstance(carpoolRequest: CarpoolRequest?) = InstantRideSelectInterestFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra_carpool_request", carpoolRequest)
            }
        }
    }

    private var _binding: FragmentInstantRideSelectInterestBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!


    override fun onClick(v: View) {
        when (v.id) {
            // Only the next button registers this fragment as its listener, so this branch is the
            // only one that can run.
            binding.nextButton.id -> {
                // With no arguments the click does nothing and the activity stays open.
                arguments?.let {

                    val carpoolRequest = BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java)

                    // Nothing checked (id -1) or the third button both give driver_or_passenger.
                    val role = when (binding.interestRadioGroup.checkedRadioButtonId) {
                        R.id.interest_driver_radio_button -> RideBean.Role.driver
                        R.id.interest_passenger_radio_button -> RideBean.Role.passenger
                        else -> RideBean.Role.driver_or_passenger
                    }

                    // Example: a request with a non-null invitation is logged as
                    // "invite_carpoolers"; a null request or one without an invitation is logged
                    // as "find_carpoolers".
                    val instantRideType = if (carpoolRequest?.invitation != null) "invite_carpoolers"
                                          else "find_carpoolers"
                    val additionalProperties = JSONObject().apply {
                        put("instant_ride_type", instantRideType)
                        put("interest", role)
                    }
                    trackActionEvent(requireContext(), "instant_ride_interest_updated", additionalProperties)

                    (carpoolRequest?.requestType as InstantRideRequest?)?.let { instantRide ->
                        instantRide.role = role
                    }

                    // Hand the updated request back to the caller
                    val bundle = Bundle()
                    // Stored under the same key the activity read, so the caller can read the
                    // request back from the result intent.
                    bundle.putParcelable("extra_carpool_request", carpoolRequest)
                    val currentIntent = Intent().apply { putExtras(bundle) }
                    // If the fragment is no longer attached, activity is null, and no result is
                    // set and nothing finishes.
                    activity?.setResult(Activity.RESULT_OK, currentIntent)
                    activity?.finish()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentInstantRideSelectInterestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the binding so the destroyed view hierarchy is not held while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nextButton.setOnClickListener(this)

        arguments?.let {
            val carpoolRequest = BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java)

            carpoolRequest?.let {
                // Requests with an invitation do not offer the driver-or-passenger choice
                if (carpoolRequest.invitation != null) {
                    // Hiding the button does not stop it being checked below when the stored role
                    // is driver_or_passenger.
                    binding.interestDriverOrPassengerRadioButton.visibility = View.GONE
                }
                // This uses the same button-to-role mapping as onClick, so confirming without
                // changes returns the role the request already had.
                when ((carpoolRequest.requestType as InstantRideRequest).role) {
                    RideBean.Role.driver -> binding.interestDriverRadioButton.isChecked = true
                    RideBean.Role.passenger -> binding.interestPassengerRadioButton.isChecked = true
                    else -> binding.interestDriverOrPassengerRadioButton.isChecked = true
                }
            }
        }
    }
}
