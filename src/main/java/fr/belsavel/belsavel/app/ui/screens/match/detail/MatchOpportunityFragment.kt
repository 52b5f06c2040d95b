/*
 * Presents a match as an opportunity the user can pursue or reject. The primary button and a
 * confirmed dialog both send an ask action built from the pickup request bundle. The secondary
 * button opens blacklist confirmation and closes this screen. A menu item sends the same ask with
 * a forcing flag added. The button labels are set after the base fragment has bound the header.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail

import match.MatchBean
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import fr.belsavel.belsavel.R
import analytics.trackEvent
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmActivity

class MatchOpportunityFragment : MatchBaseFragment() {

    companion object {
        fun newInstance(matchId: String?, comeFrom: String?): MatchOpportunityFragment =
            MatchOpportunityFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_match_id", matchId)
                    putString("come_from", comeFrom)
                }
            }
    }

    private fun openBlacklist() {
        analyticsContext().trackEvent(
            "match_blacklist_start"
        )
        val intent = Intent(activity, BlacklistConfirmActivity::class.java)
        // The blacklist screen gets the match id from the view model, not from this fragment's
        // arguments.
        intent.putExtra("extra_match_id", getMatchViewModel().matchId)
        startActivity(intent)
        // Finishing after startActivity removes this screen, so the blacklist screen takes its
        // place.
        activity?.finish()
    }

    private fun sendAskRequest() {
        getMatchViewModel().sendMatchAction(MatchBean.MatchAction.ask, buildPickupRequestBundle())
    }

    override fun getStatusIconRes(matchBean: MatchBean): Int {
        return 2131231176
    }

    override fun getStatusText(matchBean: MatchBean): String {

        return getString(R.string.match_oportunity_status)
    }

    override fun bindMatchHeader(matchBean: MatchBean) {
        super.bindMatchHeader(matchBean)
        if (isAdded) {
            viewBinding.primaryActionButton.text = getString(R.string.match_opportunity_proceed)
            viewBinding.secondaryActionButton.text = getString(R.string.match_opportunity_blacklist)
        }
    }

    /**
     * Confirming the dialog takes the same path as tapping the primary button.
     */
    override fun onDialogConfirmed() {
        sendAskRequest()
    }

    override fun onClick(v: View) {
        // The base handler runs first for every click. The ids below then pick this screen's own
        // actions.
        super.onClick(v)
        val id = v.id
        when (id) {
            viewBinding.primaryActionButton.id -> {
                sendAskRequest()
            }
            viewBinding.secondaryActionButton.id -> {
                openBlacklist()
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateMenu(menu, menuInflater)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.force_ask_menu -> {
                val bundle = buildPickupRequestBundle()
                // Only this menu path adds "secure_mode" = "FORCE" to an otherwise normal ask
                // bundle.
                bundle.putString("secure_mode", "FORCE")
                getMatchViewModel().sendMatchAction(MatchBean.MatchAction.ask, bundle)
            }
        }
        // The base result is returned even when force_ask was handled here.
        return super.onMenuItemSelected(menuItem)
    }

}
