/*
 * Specializes MatchBaseFragment: it supplies the info icon and a status naming the other user,
 * relabels the two action buttons after the base header binding, and routes clicks. The primary
 * button and a confirmed summary dialog both send an ask action through MatchDetailViewModel, with
 * the pickup window from buildPickupRequestBundle. The secondary button hands the match id to
 * BlacklistConfirmActivity and closes this activity.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmActivity
import match.MatchBean

/**
 * Screen of a match the other user asked for: accepting sends the user's own ask, hiding the
 * carpooler opens the blacklist confirmation.
 */
class MatchApprovalRequestFragment : MatchBaseFragment() {

    companion object {
        /**
         * The base fragment reads extra_match_id from these arguments to build its view model; a
         * null id is stored as is.
         */
        fun newInstance(matchId: String?, comeFrom: String?): MatchApprovalRequestFragment =
            MatchApprovalRequestFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_match_id", matchId)
                    putString("come_from", comeFrom)
                }
            }
    }

    override fun getStatusIconRes(matchBean: MatchBean): Int = R.drawable.ic_info

    /**
     * An unknown user yields an empty name in the status text.
     */
    override fun getStatusText(matchBean: MatchBean): String =
        getString(R.string.match_approval_request_status, matchBean.user?.displayName.orEmpty())

    override fun bindMatchHeader(matchBean: MatchBean) {
        super.bindMatchHeader(matchBean)
        // bindMatchHeader also runs from callbacks such as map readiness, so the labels are set
        // only while the fragment is attached.
        if (isAdded) {
            viewBinding.primaryActionButton.text = getString(R.string.match_approval_request_accept)
            viewBinding.secondaryActionButton.text = getString(R.string.match_opportunity_blacklist)
        }
    }

    /** Confirming the match summary accepts, as the primary button does. */
    override fun onDialogConfirmed() {
        getMatchViewModel().sendMatchAction(MatchBean.MatchAction.ask, buildPickupRequestBundle())
    }

    override fun onClick(v: View) {
        // super.onClick handles taps on the picture; the when below matches only the two buttons.
        super.onClick(v)
        when (v.id) {
            viewBinding.primaryActionButton.id ->
                getMatchViewModel().sendMatchAction(MatchBean.MatchAction.ask, buildPickupRequestBundle())
            viewBinding.secondaryActionButton.id -> {
                val intent = Intent(activity, BlacklistConfirmActivity::class.java)
                intent.putExtra("extra_match_id", getMatchViewModel().matchId)
                startActivity(intent)
                // Finished right after starting the confirmation, so cancelling there does not
                // return to this screen.
                activity?.finish()
            }
        }
    }
}
