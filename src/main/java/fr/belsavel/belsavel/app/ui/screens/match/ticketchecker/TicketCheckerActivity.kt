/*
 * Hosts the ticket checker screen: it sets the title, reads the match and an optional secure-mode
 * step from the launching intent, and puts a TicketCheckerFragment built from them into the
 * content container; without the match extra no fragment is added.
 */
package fr.belsavel.belsavel.app.ui.screens.match.ticketchecker

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import match.MatchBean
import fr.belsavel.belsavel.app.ui.BaseActivity

class TicketCheckerActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.ticket_checker_activity_title)
        IntentCompat.getParcelableExtra<MatchBean>(intent, "extra_match", MatchBean::class.java)?.let { matchBean ->
            val forcePaymentSecureModeStep = intent.getIntExtra("extra_force_payment_secure_mode_step", -1)

            // After a configuration change the fragment manager restores the existing fragment, so
            // it is only added on first creation.
            if (savedInstanceState == null) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.content,
                        TicketCheckerFragment.create(matchBean, forcePaymentSecureModeStep)
                    )
                    .commit()
            }
        }
    }
}
