/*
 * Specializes MatchBaseFragment with the info icon and a status naming the other user. It hides
 * the bottom action bar once the base view is set up, so the two buttons are not shown.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail

import android.os.Bundle
import android.view.View
import fr.belsavel.belsavel.R
import match.MatchBean

/**
 * Screen of a match the user asked for: the other user's answer is awaited, so nothing can be
 * done here.
 */
class MatchAwaitingApprovalFragment : MatchBaseFragment() {

    companion object {
        /**
         * Uses the same argument keys as the other match screens; the base fragment reads
         * extra_match_id.
         */
        fun newInstance(matchId: String?, comeFrom: String?): MatchAwaitingApprovalFragment =
            MatchAwaitingApprovalFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_match_id", matchId)
                    putString("come_from", comeFrom)
                }
            }
    }

    override fun getStatusIconRes(matchBean: MatchBean): Int = R.drawable.ic_info

    override fun getStatusText(matchBean: MatchBean): String =
        getString(R.string.match_awaiting_approval_status, matchBean.user?.displayName.orEmpty())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, which has already wired the button listeners; hiding the layout keeps
        // the buttons from being tapped.
        viewBinding.bottomActionsLayout.visibility = View.GONE
    }
}
