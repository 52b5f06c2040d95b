/*
 * Opens the ticket-not-checked rating screen. It forwards a user id and a match id from the intent
 * to CarpoolerRateTicketNotCheckedFragment, imported under the alias
 * MatchTicketNotCheckedFragment.
 */
package fr.belsavel.belsavel.app.ui.screens.match.rate

import android.os.Bundle
import fr.belsavel.belsavel.app.ui.BaseActivity
import common.IntentExtras
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateTicketNotCheckedFragment as MatchTicketNotCheckedFragment

class MatchTicketNotCheckedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read under the literal key "extra_user_id", so senders must use exactly that string.
        // Both ids stay nullable and reach the fragment unchecked.
        val userId: String? = intent.getStringExtra("extra_user_id")

        val matchId: String? = intent.getStringExtra(IntentExtras.EXTRA_MATCH_ID)

        // Put the screen fragment into the content container on first creation only
        if (savedInstanceState == null) {
            // The third factory argument is always null when the fragment is created from this
            // activity.
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content, MatchTicketNotCheckedFragment.newInstance(userId, matchId, null))
                    .commit()
        }
    }
}
