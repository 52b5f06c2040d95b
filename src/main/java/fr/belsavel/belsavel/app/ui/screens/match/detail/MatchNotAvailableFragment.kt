/*
 * Shows a match detail screen in a greyed, read-only state and explains why the match cannot be
 * acted on. The base fragment's bindMatchHeader call lets this class grey the map, hide the info
 * layouts, load a black-and-white picture and write the reason text. onUserBeanChanged writes the
 * same reason again with the view model's current match, so the text follows whichever of profile
 * and match arrives last. Reasons follow a fixed priority: suspension, then a block, then the
 * roles of other matches on the same ride, then this match's own role.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail

import match.MatchBean
import profile.UserProfile
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.MapStyleOptions
import fr.belsavel.belsavel.R

class MatchNotAvailableFragment : MatchBaseFragment() {

    companion object {
        /**
         * Both values may be null. Storing them in the arguments bundle keeps them across fragment
         * recreation.
         */
        fun newInstance(matchId: String?, comeFrom: String?): MatchNotAvailableFragment =
            MatchNotAvailableFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_match_id", matchId)
                    putString("come_from", comeFrom)
                }
            }
    }

    private fun showNotAvailableReason(
        userProfile: UserProfile,
        matchBean: MatchBean
    ) {
        // When the match has no ride, the list is empty and the code falls through to the final
        // role-based branch.
        val matchesFromSameRide = matchBean.ride?.let { ride ->
            getMatchViewModel().matchesForRide(ride)
        }.orEmpty()
        // Suspension is checked first, so a suspended user sees that text even when the other user
        // is also blocked.
        if (userProfile.isSuspended) {
            viewBinding.notAvailableReasonTextView.text = getString(R.string.match_not_available_account_suspended)
        } else if (matchBean.user?.isBlocked == true) {
            viewBinding.notAvailableReasonTextView.text = getString(R.string.match_not_available_blocked_by_other_user)
        } else if (matchesFromSameRide.isNotEmpty())
            // Only the role of the first match on the ride picks the branch. The roles of any
            // later matches are ignored.
            when (matchesFromSameRide.first().role) {
                MatchBean.MatchRole.passenger -> {
                    when (matchBean.role) {
                        MatchBean.MatchRole.passenger -> {
                            // ask from passenger to passenger => seats
                            val vehicleInfo = userProfile.vehicle
                            // Example: a vehicle with seatCount 3 and three matches on the ride
                            // shows the full-seats text. With two matches, the other passenger is
                            // named instead. A user with no vehicle always gets the naming text.
                            if (vehicleInfo != null && matchesFromSameRide.size == vehicleInfo.seatCount) {
                                viewBinding.notAvailableReasonTextView.text = getString(R.string.match_not_available_ask_passenger_full_seats)
                            } else {
                                // ask from passenger to passenger => passenger name
                                analyticsSession.occludeSensitiveView(viewBinding.notAvailableReasonTextView)
                                viewBinding.notAvailableReasonTextView.text = String.format(
                                    getString(R.string.match_not_available_ask_passenger_already_sent_request),
                                    matchBean.user?.displayName
                                )
                            }
                        }
                        MatchBean.MatchRole.driver -> {
                            // ask from passenger to driver => drivers count
                            viewBinding.notAvailableReasonTextView.text = getString(R.string.match_not_available_ask_passenger_already_sent_requests)
                        }
                        else -> {/*no-op*/}
                    }
                }
                MatchBean.MatchRole.driver -> {
                    when (matchBean.role) {
                        MatchBean.MatchRole.passenger -> {
                            // ask from driver to passenger => request pending from passenger
                            viewBinding.notAvailableReasonTextView.text = getString(R.string.match_not_available_ask_driver_pending_request_from_passenger)
                        }
                        MatchBean.MatchRole.driver -> {
                            // ask from driver to driver => driver name
                            analyticsSession.occludeSensitiveView(viewBinding.notAvailableReasonTextView)
                            viewBinding.notAvailableReasonTextView.text = String.format(
                                getString(R.string.match_not_available_ask_driver_already_pending_request_from_driver),
                                matchesFromSameRide.first().user?.displayName
                            )
                        }
                        else -> {/*no-op*/}
                    }
                }
                else -> {/*no-op*/}
            }
        else {
            // With no other matches on the ride, the text names this match's user, using a string
            // chosen by this match's role.
            when (matchBean.role) {
                MatchBean.MatchRole.passenger -> {
                    analyticsSession.occludeSensitiveView(viewBinding.notAvailableReasonTextView)
                    viewBinding.notAvailableReasonTextView.text = String.format(
                        getString(R.string.match_not_available_ask_passenger_no_opportunity_for_proposal),
                        matchBean.user?.displayName
                    )
                }
                MatchBean.MatchRole.driver -> {
                    analyticsSession.occludeSensitiveView(viewBinding.notAvailableReasonTextView)
                    viewBinding.notAvailableReasonTextView.text = String.format(
                        getString(R.string.match_not_available_ask_driver_no_opportunity_for_proposal),
                        matchBean.user?.displayName
                    )
                }
                else -> {/*no-op*/}
            }
        }
    }

    override fun getStatusIconRes(matchBean: MatchBean): Int {
        return R.drawable.ic_info_24px
    }

    override fun getStatusText(matchBean: MatchBean): String {
        return getString(R.string.match_not_available_text)
    }

    override fun bindMatchHeader(matchBean: MatchBean) {
        super.bindMatchHeader(matchBean)
        // The isAdded guard comes first because getString and requireContext throw when the
        // fragment is detached.
        if (isAdded) {
            try {
                if (isAdded &&
                    googleMap != null
                ) {
                    // A missing style resource throws NotFoundException. The catch swallows it and
                    // leaves the map with its current style.
                    googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style_grey))
                }
            } catch (exception: Resources.NotFoundException) {
                // Can't find style
            }
            viewBinding.primaryInfoLayout.visibility = View.GONE
            viewBinding.secondaryInfoLayout.visibility = View.GONE

            // The ".bw" suffix is appended to the user's picture URL before it is passed to the
            // image manager.
            imageManager.loadProfilePicture(
                "${
                    matchBean.user?.pictureUrl
                }.bw",
                viewBinding.pictureImageView,
                matchBean.user?.gender
            )
            // The logo shows only for a non-blank URL. INVISIBLE rather than GONE keeps the logo's
            // space in the layout.
            if (!matchBean.user?.companyLogoUrl.isNullOrBlank()) {
                viewBinding.companyImageView.visibility = View.VISIBLE
                imageManager.loadWithLoadingPlaceholder(
                    matchBean.user?.companyLogoUrl,
                    viewBinding.companyImageView
                )
            } else {
                viewBinding.companyImageView.visibility = View.INVISIBLE
            }
            // The reason is written only if the profile is already loaded. Otherwise
            // onUserBeanChanged writes it when the profile arrives.
            getMatchViewModel().userProfile.value?.let { userProfile ->
                showNotAvailableReason(userProfile, matchBean)
            }

            viewBinding.statusIconImageView.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The not-available layout replaces the action buttons, so this screen offers no match
        // actions.
        viewBinding.notAvailableLayout.visibility = View.VISIBLE
        viewBinding.bottomActionsLayout.visibility = View.GONE
    }

    override fun onUserBeanChanged(userBean: UserProfile) {
        // Nothing happens until a current match exists. In that case bindMatchHeader writes the
        // reason once the match is bound.
        getMatchViewModel().currentMatch.value?.let { matchBean ->
            showNotAvailableReason(userBean, matchBean)
        }
    }
}
