/*
 * Shows the success screen after a carpool invite: the MatchInvite read from the intent is given
 * to a new InviteCarpoolSuccessFragment, which is added to the content container only on a fresh
 * start.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpoolsuccess

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.R
import app.invite.MatchInvite

class InviteCarpoolSuccessActivity : BaseActivity() {

    /**
     * The field is assigned on every onCreate, while the transaction below runs only when there is
     * no saved state.
     */
    private lateinit var inviteCarpoolSuccessFragment: InviteCarpoolSuccessFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.invite_carpool_success_screen_title)

        val matchInvite = intent.getParcelableExtra<MatchInvite>("match_invite_bean")
        inviteCarpoolSuccessFragment = InviteCarpoolSuccessFragment.newInstance(matchInvite)

        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction
                    .add(R.id.content, inviteCarpoolSuccessFragment)
                    .commit()
        }
    }
}
