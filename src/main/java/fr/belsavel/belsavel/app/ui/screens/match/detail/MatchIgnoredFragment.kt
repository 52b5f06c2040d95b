/*
 * Shows an ignored match on the shared match detail screen with the same invalid icon as a
 * cancelled match but its own status text. The bottom actions are hidden, so no action can be sent
 * from here; the match passed to the status overrides is not read.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail

import android.os.Bundle
import android.view.View
import fr.belsavel.belsavel.R
import match.MatchBean

/**
 * Screen of a match that was ignored (state ignored_definitively): the status is shown in place of the actions.
 */
class MatchIgnoredFragment : MatchBaseFragment() {

    companion object {
        /**
         * The arguments use extra_match_id and come_from, the same keys as the sibling screens, so
         * the base can read them whichever subclass is shown.
         */
        fun newInstance(matchId: String?, comeFrom: String?): MatchIgnoredFragment =
            MatchIgnoredFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_match_id", matchId)
                    putString("come_from", comeFrom)
                }
            }
    }

    override fun getStatusIconRes(matchBean: MatchBean): Int = R.drawable.ic_invalid

    override fun getStatusText(matchBean: MatchBean): String = getString(R.string.match_ignored_status)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super.onViewCreated, so it overrides the visibility the base's setup leaves.
        viewBinding.bottomActionsLayout.visibility = View.GONE
    }
}
